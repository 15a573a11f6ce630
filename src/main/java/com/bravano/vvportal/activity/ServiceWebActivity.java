/*
 * Shows a service page in a WebView, using the URL, id and type passed as intent extras, and sends
 * ServiceRequest.submit for that service at most once per screen. For a logged-in user, UrlBuilder
 * rebuilds the URL with the user id before loading. hasSentRequest survives recreation through the
 * saved state. The refresh button reloads the page and retries the submit only if it has not gone
 * out yet. On destroy it sends a quit broadcast and cancels Volley requests tagged with this
 * screen's sessionTag.
 */
package com.bravano.vvportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.storychina.aXMdDn1.R;

import com.bravano.vvportal.BaseActivity;
import com.bravano.vvportal.MyApplication;
import com.bravano.vvportal.network.NetworkUtil;
import com.bravano.vvportal.util.ActivityUtil;
import com.bravano.vvportal.util.LocalBroadcast;
import com.bravano.vvportal.helper.UrlBuilder;
import com.bravano.vvportal.helper.request.ServiceRequest;

public class ServiceWebActivity extends BaseActivity implements View.OnClickListener {

    //UI
    private WebView webView;
    private View returnButton;
    private View refreshButton;

    //Data
    private String serviceUrl;
    private int serviceId;
    private int serviceType;

    /**
     * Set true just before the submit; it is saved and restored under the key "hasSendRequest",
     * which both methods must keep the same.
     */
    private boolean hasSentRequest;
    /**
     * Built from the current time, so each screen instance gets its own tag for cancelAll in
     * onDestroy.
     */
    private String sessionTag;

    private void bindListeners() {
        refreshButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // JavaScript and wide-viewport layout are turned on for every loaded page, and
        // ServiceWebViewClient handles page navigation.
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new ServiceWebViewClient(this));
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            hasSentRequest = savedInstanceState.getBoolean("hasSendRequest");
        }
    }

    private void loadServiceUrl(String url) {
        webView.loadUrl(url);
        webView.requestFocus();
    }

    private void findViews() {
        webView = findViewById(R.id.web_view_service);
        returnButton = findViewById(R.id.btn_service_return);
        refreshButton = findViewById(R.id.btn_service_refresh);
    }

    private void sendServiceRequest() {
        if (NetworkUtil.isNetworkAvailable()) {
            // With no network the flag stays false, so a later refresh can still submit; a type of
            // -1, the default when the extra is missing, blocks submitting entirely.
            if (!hasSentRequest && serviceType != -1) {
                hasSentRequest = true;
                ServiceRequest.submit(serviceId, serviceType);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_service_return:
                finish();
                break;
            case R.id.btn_service_refresh:
                webView.reload();
                sendServiceRequest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setupWindow(this);
        setContentView(R.layout.activity_service);
        // bindListeners uses the views found here, so this call must come first.
        findViews();
        bindListeners();

        Intent intent = this.getIntent();
        // Assigned before the early finish below, so onDestroy always has a tag to cancel with.
        sessionTag = "service_activity" + System.currentTimeMillis();

        if (intent != null) {
            serviceUrl = intent.getStringExtra("bundle_key_service_url");
            serviceId = intent.getIntExtra("bundle_key_service_id", -1);
            serviceType = intent.getIntExtra("bundle_key_service_type", -1);
        }

        // A missing URL or id of -1 closes the screen before anything is loaded or submitted.
        if (TextUtils.isEmpty(serviceUrl) || serviceId == -1) {
            finish();
            return;
        }
        if (MyApplication.instance.userInfo != null) {
            // Without a logged-in user the URL from the intent is loaded unchanged.
            serviceUrl = UrlBuilder.build(serviceUrl, serviceId, MyApplication.instance.userInfo.userId, false);
        }
        // Restored before sendServiceRequest so a recreated screen that already submitted does not
        // submit again.
        restoreState(savedInstanceState);

        loadServiceUrl(serviceUrl);
        sendServiceRequest();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcast.send(new Intent("quit_service_activity"));
        MyApplication.instance.requestQueue.cancelAll(sessionTag);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasSendRequest", hasSentRequest);
    }
}
