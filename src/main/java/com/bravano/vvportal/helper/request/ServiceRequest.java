package com.bravano.vvportal.helper.request;

import cn.storychina.aXMdDn1.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravano.vvportal.MyApplication;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.network.CustomRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a visit of a service page to the server.
 */
public class ServiceRequest {

    public static void submit(int serviceId, int serviceType) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", String.valueOf(serviceId));
        params.put("serviceType", String.valueOf(serviceType));

        String url = MyApplication.instance.getString(R.string.server_url) + "service/visit";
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
}
