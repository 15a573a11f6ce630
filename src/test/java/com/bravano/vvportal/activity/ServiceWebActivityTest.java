/*
 * Robolectric tests of ServiceWebActivity: it loads the url from its extras, reports one visit to
 * a RecordingServer, reloads on refresh, and sends an offline visit later on refresh. It also
 * appends ids for a signed-in user, routes links through its WebViewClient, and finishes without a
 * url or on return. Each test starts the server before it runs and stops it afterwards, because
 * every test uses the same port.
 */
package com.bravano.vvportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.storychina.aXMdDn1.R;

import com.bravano.vvportal.MyApplication;
import com.bravano.vvportal.RecordingServer;
import com.bravano.vvportal.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServiceWebActivityTest {

    private static final String PAGE = "http://localhost/page?a=1";
    /**
     * What RecordingServer records for the visit post: the path, a space, then the form body in
     * map order with a trailing ampersand, for serviceId 7 and serviceType 3.
     */
    private static final String VISIT = "/service/visit serviceType=3&serviceId=7&";

    private RecordingServer server;

    @Before
    public void startServer() throws Exception {
        server = new RecordingServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The extras carry the url, service id 7 and type 3; setup runs the activity from create
     * through resume.
     */
    private static ActivityController<ServiceWebActivity> open(String url) {
        Intent intent = new Intent(MyApplication.instance, ServiceWebActivity.class);
        intent.putExtra("bundle_key_service_url", url);
        intent.putExtra("bundle_key_service_id", 7);
        intent.putExtra("bundle_key_service_type", 3);
        return Robolectric.buildActivity(ServiceWebActivity.class, intent).setup();
    }

    private static WebView webView(ServiceWebActivity activity) {
        return activity.findViewById(R.id.web_view_service);
    }

    @Test
    public void pageLoadsAndVisitIsReportedOnceAcrossRefreshAndRecreate() throws Exception {
        ActivityController<ServiceWebActivity> controller = open(PAGE);
        WebView webView = webView(controller.get());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // Waits up to 5 seconds for the queued post.
        assertEquals(VISIT, server.next(5000));

        controller.get().findViewById(R.id.btn_service_refresh).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // recreate destroys the activity and rebuilds it from saved state, and the visit must not
        // be reported again; null after 1 second shows no second post.
        controller.recreate();
        assertEquals(PAGE, shadowOf(webView(controller.get())).getLastLoadedUrl());
        assertNull(server.next(1000));
    }

    @Test
    public void signedInUserGetsServiceAndUserIdAddedToPage() {
        // Without a user the page url loads unchanged; with userId 42 both ids are appended.
        MyApplication.instance.userInfo = new UserInfo();
        MyApplication.instance.userInfo.userId = 42;

        ServiceWebActivity activity = open(PAGE).get();
        assertEquals(PAGE + "&serviceId=7&userId=42", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void offlineVisitIsSentByRefresh() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // Removing the active network makes NetworkUtil report offline, so opening the page sends
        // no visit.
        shadowOf(manager).setActiveNetworkInfo(null);

        ServiceWebActivity activity = open(PAGE).get();
        assertNull(server.next(1000));

        shadowOf(manager).setActiveNetworkInfo(online);
        // Back online, refresh sends the visit that was held back.
        activity.findViewById(R.id.btn_service_refresh).performClick();
        assertEquals(VISIT, server.next(5000));
    }

    @Test
    public void webLinksStayInPageAndOtherSchemesGoToSystem() {
        ServiceWebActivity activity = open(PAGE).get();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // false keeps https in the WebView; true means the tel link went to the system as an
        // ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://localhost/next"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:123", view.getDataString());
    }

    @Test
    public void missingUrlAndReturnCloseTheScreen() {
        // A null url closes the screen at once.
        assertTrue(open(null).get().isFinishing());

        ServiceWebActivity activity = open(PAGE).get();
        activity.findViewById(R.id.btn_service_return).performClick();
        assertTrue(activity.isFinishing());
    }
}
