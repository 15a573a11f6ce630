/*
 * A Volley request that always uses POST. Volley calls getParams to build the form body, then
 * parseNetworkResponse to decode the reply, and then deliverResponse to pass the text to the
 * listener. The static post helper prefixes server_url to the path and hands the request to
 * MyApplication.addRequestToQueue.
 */
package com.bravano.vvportal.network;

import cn.storychina.aXMdDn1.R;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bravano.vvportal.MyApplication;
import com.bravano.vvportal.logs.ErrorLogger;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Posts its parameters as a form and hands the body of the answer to the listener.
 */
public class CustomRequest extends Request<String> {

    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public CustomRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = listener;
        // A post's answer is not for a cache keyed by its url.
        setShouldCache(false);
    }

    /**
     * Queues a post of params to path on the app's server. Nothing reads the answer; a failure is
     * logged.
     */
    public static void post(String path, Map<String, String> params) {
        // Plain concatenation, so server_url must end with a slash for a path like service/visit;
        // the tests see the post arrive as /service/visit.
        String url = MyApplication.instance.getString(R.string.server_url) + path;
        MyApplication.instance.addRequestToQueue(new CustomRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorLogger.log(error);
            }
        }));
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map in the map's iteration order with an ampersand after every
        // pair, so {serviceId=7, serviceType=3} arrives as serviceType=3&serviceId=7&; a null or
        // empty map sends no body.
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The charset comes from the Content-Type header, with HttpHeaderParser falling back to
        // ISO-8859-1 when there is none; an unknown charset name makes Charset.forName throw.
        String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)));
        // Cache headers are parsed, but setShouldCache(false) keeps the response out of the cache.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
