/*
 * Builds the process-wide state once at launch and keeps it reachable through the static instance
 * field, which the activities and the media service read. onCreate first resolves the channel and
 * theme color, then fills appInfo with package, device, version and protocol values, then loads
 * preference values and creates the shared cached thread pool, Volley queue and image loader. The
 * order matters: initVersion needs appInfo.packageName, and the three background runnables need
 * threadPool from initManagers. The setters below fill appInfo or themeInfo later, so they only
 * work once onCreate has created those objects.
 */
package com.bravano.vvportal;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.storychina.aXMdDn1.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bravano.vvportal.entity.AppInfo;
import com.bravano.vvportal.entity.ThemeInfo;
import com.bravano.vvportal.entity.UserInfo;
import com.bravano.vvportal.manager.BitmapMemoryCache;
import com.bravano.vvportal.manager.CacheManager;
import com.bravano.vvportal.manager.DataManager;
import com.bravano.vvportal.network.CustomRequest;
import com.bravano.vvportal.util.SystemUtil;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.logs.LogInitializer;
import com.bravano.vvportal.helper.AppInitializer;
import com.bravano.vvportal.helper.AppPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 程序的生命周期全局唯一单例
 */
public final class MyApplication extends Application {

    /**
     * Assigned at the very start of onCreate, before any init step, so code run during or after
     * startup can reach the shared state through it.
     */
    public static MyApplication instance;
    public static int startMode = -1;

    public UserInfo userInfo;
    public UserInfo themeState;
    public boolean hasUpdate;
    public boolean rememberLogin;

    // app info
    public String appChannel;
    public AppInfo appInfo;
    public ThemeInfo themeInfo;

    // app manager
    public DataManager dataManager;
    public CacheManager cacheManager;
    public ExecutorService threadPool;

    // volley
    public RequestQueue requestQueue;
    public ImageLoader imageLoader;

    public View splashView;
    public Bitmap splashBitmap;

    public long lastSyncTime;
    public boolean isFirstRun;
    public boolean isNetworkReady;
    public boolean isForeground;
    public boolean isDebugMode = false;
    public boolean isOfflineMode = false;
    public boolean isTabletMode = false;

    public boolean isPdfOpened = false;
    public boolean isAudioEnabled = false;
    public boolean isProtocolChecked = false;

    public int pageLimit = -1;
    public int maxRetry = -1;
    public int clickIntervalMs;
    public int screenRotation = -1;


    public boolean isLandscapeLocked = false;
    public boolean isLoggedOut = false;

    public boolean needRestart;

    /**
     * Creates themeInfo and sets themeColor to the top-left pixel of the decoded app_theme_pixel
     * bitmap.
     */
    private void initThemeColor() {
        themeInfo = new ThemeInfo();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScreenDensity = 1;

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_theme_pixel, options);
        themeInfo.themeColor = bitmap.getPixel(0, 0);
    }

    /**
     * Falls back in order: the saved preference, then SystemUtil, then "1".
     */
    private void initChannel() {
        appChannel = AppPreferences.getChannel();
        if (TextUtils.isEmpty(appChannel)) {
            appChannel = SystemUtil.getChannelFromSystem();
            if (TextUtils.isEmpty(appChannel)) {
                appChannel = "1";
            }
            // Saved only when the preference was empty, so later launches stop at the first
            // lookup.
            AppPreferences.saveChannel(appChannel);
        }
    }

    private void initAppInfo() {
        appInfo = new AppInfo();

        appInfo.packageName = this.getPackageName();
        appInfo.platformId = 902;
        // For example, MODEL "X1" with RELEASE "11" gives "X1_11".
        appInfo.deviceModel = Build.MODEL + "_" + Build.VERSION.RELEASE;
        // initVersion reads appInfo.packageName, so it must run after that field is assigned
        // above.
        initVersion();
        initProtocolVersion();
    }

    // 应用版本号检查
    private void initVersion() {
        // Stays "0" when the package lookup throws, and that value is then compared with and saved
        // like a real version.
        String version = "0";
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(appInfo.packageName, 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
        }

        // On first run the current version is saved as both the saved and the installed version.
        // After an upgrade the earlier version becomes storedVersion for that launch, and the new
        // version is saved, so later launches report it.
        String versionStored = AppPreferences.getSavedVersion();
        if (TextUtils.isEmpty(versionStored)) {
            // 首次
            AppPreferences.saveVersion(version);
            AppPreferences.saveInstalledVersion(version);
            appInfo.storedVersion = version;
        } else if (!versionStored.equals(version)) {
            // 版本更新
            AppPreferences.saveVersion(version);
            AppPreferences.saveInstalledVersion(version);
            appInfo.storedVersion = versionStored;
        } else {
            // 不更新
            appInfo.storedVersion = AppPreferences.getVersion();
        }

        // Set after whichever branch ran, so installedVersion is the running version and
        // storedVersion may differ from it only on the launch after an upgrade.
        appInfo.installedVersion = version;
    }

    /**
     * The preference ends as "2.12.2" in every case, but a different stored value stays in appInfo
     * for this launch: stored "2.11.0" gives appInfo "2.11.0" now and "2.12.2" from the next
     * launch on.
     */
    private void initProtocolVersion() {
        appInfo.protocolVersion = AppPreferences.getProtocolVersion();
        if (TextUtils.isEmpty(appInfo.protocolVersion)) {
            appInfo.protocolVersion = "2.12.2";
            AppPreferences.saveProtocolVersion("2.12.2");
        } else if (!appInfo.protocolVersion.equals("2.12.2")) {
            AppPreferences.saveProtocolVersion("2.12.2");
        }
    }

    private void initManagers() {
        // app
        rememberLogin = AppPreferences.getRememberLogin();
        // The click interval comes from an integer resource, not from preferences.
        clickIntervalMs = getResources().getInteger(R.integer.clickable_time);
        lastSyncTime = AppPreferences.getLastSyncTime();

        // manager
        threadPool = Executors.newCachedThreadPool();
        dataManager = new DataManager();
        cacheManager = new CacheManager();
        requestQueue = Volley.newRequestQueue(this);
        // The image loader issues its requests on the shared queue and keeps decoded bitmaps in a
        // BitmapMemoryCache.
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
    }
    /**
     * Acts only while the database-ready preference is false, scanning this app's database names
     * for vvportal_2_2.db.
     */
    private void checkNewDatabase() {
        if (!AppPreferences.isDatabaseReady()) {
            String[] dbNames = this.databaseList();

            boolean isDatabaseReady = false;
            if (dbNames != null) {
                for (String name : dbNames) {
                    if (name.equals("vvportal_2_2.db")) {
                        isDatabaseReady = true;
                        break;
                    }
                }
            }
            if (!isDatabaseReady) {
                AppPreferences.setDatabaseReady(true);
            }
        }
    }

    /**
     * The three runnables below share the cached pool, so threadPool must exist first, and they
     * may run at the same time.
     */
    private void runStartupTask() {
        threadPool.execute(new AppStartupRunnable(this));
    }

    private void runWarmupTask() {
        threadPool.execute(new AppWarmupRunnable(this));
    }

    private void runBackgroundTask() {
        threadPool.execute(new AppBackgroundRunnable(this));
    }

    public void setSessionType(int sessionType) {
        appInfo.sessionType = sessionType;
    }

    public void setDisplayParams(int sessionType, int width, int height, int densityDpi, int densityScale) {
        appInfo.sessionType = sessionType;
        appInfo.screenWidth = width;
        appInfo.screenHeight = height;
        appInfo.densityDpi = densityDpi;
        appInfo.densityScale = densityScale;
    }

    public void setThemeStyle(int styleId, String theme) {
        themeInfo.styleId = styleId;
        themeInfo.styleName = theme;
    }

    public void setDeviceParams(int deviceType, String deviceId, String pushToken, String brand, String deviceName, String lang) {
        appInfo.pushToken = pushToken;
        appInfo.deviceType = deviceType;
        appInfo.deviceId = deviceId;
        appInfo.brand = brand;
        appInfo.language = lang;
        appInfo.deviceName = deviceName;
    }

    public void addRequestToQueue(CustomRequest request) {
        // A 30000 ms timeout, at most one retry and a backoff multiplier of 1.0 replace any policy
        // the request already had.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(request);
    }

    public void setAccountCredentials(String username, String password) {
        appInfo.username = username;
        appInfo.password = password;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so that anything they reach can already use
        // MyApplication.instance.
        instance = this;

        initChannel();
        initThemeColor();
        initAppInfo();
        // Must precede the run tasks below, which submit to the threadPool created here.
        initManagers();
        AppInitializer.init();
        LogInitializer.init();

        checkNewDatabase();

        runStartupTask();
        runWarmupTask();
        runBackgroundTask();

    }



}
