/*
 * Builds service page addresses by appending query parameters through Android's Uri builder.
 */
package com.bravano.vvportal.helper;

import android.net.Uri;

import com.bravano.vvportal.logs.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {

    /**
     * Adds serviceId and userId to the url's query, keeping any query it has. With encode, the
     * whole result is URL-encoded in UTF-8.
     */
    public static String build(String url, int serviceId, int userId, boolean encode) {
        String result = Uri.parse(url).buildUpon()
                .appendQueryParameter("serviceId", String.valueOf(serviceId))
                .appendQueryParameter("userId", String.valueOf(userId))
                .build().toString();
        if (encode) {
            try {
                result = URLEncoder.encode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the unencoded result is returned.
                ErrorLogger.log(e);
            }
        }
        return result;
    }
}
