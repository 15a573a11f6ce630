/*
 * Turns a service id and type into form strings and queues them as a fire-and-forget post to
 * service/visit through CustomRequest.
 */
package com.bravano.vvportal.helper.request;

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

        CustomRequest.post("service/visit", params);
    }
}
