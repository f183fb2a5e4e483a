package com.brirarix.webservice;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ClassCastRestClient sends the API calls through one shared AsyncHttpClient. The headers are
 * given per request, so a TOKEN from one call is never sent with another.
 */
public class ClassCastRestClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * GET with the params as query string.
     */
    public static void get(String url, RequestParams params, Map<String, String> headers, AsyncHttpResponseHandler responseHandler) {
        client.get(null, url, toHeaders(headers), params, responseHandler);
    }

    /**
     * POST with the params as a form-urlencoded body.
     */
    public static void post(String url, RequestParams params, Context context, Map<String, String> headers, AsyncHttpResponseHandler responseHandler) {
        client.post(context, url, toHeaders(headers), params, null, responseHandler);
    }

    /**
     * Turns the map into headers under their literal names, leaving out null values.
     */
    private static Header[] toHeaders(Map<String, String> headers) {
        List<Header> headerList = new ArrayList<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                headerList.add(new BasicHeader(entry.getKey(), entry.getValue()));
            }
        }
        return headerList.toArray(new Header[headerList.size()]);
    }
}
