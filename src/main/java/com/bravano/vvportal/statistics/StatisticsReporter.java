/*
 * A lazily created singleton whose report method turns six ids into form strings and queues one
 * post to statistics/media; the answer is ignored and failures are only logged.
 */
package com.bravano.vvportal.statistics;

import com.bravano.vvportal.network.CustomRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to the server which media of which PDF page a user came to.
 */
public class StatisticsReporter {

    private static StatisticsReporter instance;

    /**
     * Synchronized so that two threads asking at the same time share one instance.
     */
    public static synchronized StatisticsReporter getInstance() {
        if (instance == null) {
            instance = new StatisticsReporter();
        }
        return instance;
    }

    /**
     * No argument is checked: zeros and negatives are sent exactly as given.
     */
    public void report(int userId, int pdfId, int pageNumber, int mediaPdfId, int mediaType, int mediaId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("pdfId", String.valueOf(pdfId));
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("mediaPdfId", String.valueOf(mediaPdfId));
        params.put("mediaType", String.valueOf(mediaType));
        params.put("mediaId", String.valueOf(mediaId));

        CustomRequest.post("statistics/media", params);
    }
}
