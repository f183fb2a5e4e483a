/*
 * Requests the user's subscription data and returns it through a callback. A single lazily created
 * instance sends the common headers and the stored login token in an asynchronous GET to a fixed
 * endpoint. The raw body is logged, then Gson parses it into a SubscriptionBaseHolder. On failure,
 * the callback receives a status string picked by the device's connection state instead of a
 * model.
 */
package com.brirarix.manager;

import android.app.Activity;
import android.util.Log;

import com.brirarix.constants.ApiConstant;
import com.brirarix.models.SubscriptionBaseHolder;
import com.brirarix.utils.NetChecker;
import com.brirarix.utils.UtilValidate;
import com.brirarix.webservice.AsyncTaskCallBack;
import com.brirarix.webservice.ClassCastRestClient;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SubscriptionManager implements ApiConstant {

    private  static  SubscriptionManager subscriptionManager;
    /**
     * The log tag is the class name, so log lines from this class can be filtered by it.
     */
    private static String TAG = SubscriptionManager.class.getName();

    public static  SubscriptionManager getInstance(){

        if (subscriptionManager == null) {
            subscriptionManager = new SubscriptionManager();
        }

        return subscriptionManager;
    }


    public void getSubscription(final Activity activity, AsyncTaskCallBack subscriptionCallBack, final int request_code){
        // The callback is copied into a final local so both handler methods below capture this one
        // reference.
        final  AsyncTaskCallBack subscriptionCallBack1 = subscriptionCallBack;
        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        // The token is read now, so the request uses the account that DbManager holds at call
        // time.
        headers.put("TOKEN", DbManager.getInstance().getTokenFromUserAccount());
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);
        final RequestParams params = new RequestParams();


        // The endpoint is fixed and nothing is appended, so only the token tells the server whose
        // subscription to return.
        ClassCastRestClient.get(SubscriptionParams.SUBSCRIPTION_REQUEST_END_POINT, params, headers, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                SubscriptionBaseHolder subscriptionBaseHolder = new SubscriptionBaseHolder();

                Gson gson = new Gson();
                String responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                // The complete response body is written to the debug log before parsing.
                Log.d(TAG,"SUBSCRIPTION CALL "+" RESPONSE"+responseBody);
                subscriptionBaseHolder = gson.fromJson(responseBody,SubscriptionBaseHolder.class);



                // The parsed holder is delivered only when a callback was supplied.
                if (UtilValidate.isNotNull(subscriptionCallBack1)) {
                    subscriptionCallBack1.onFinish(request_code, subscriptionBaseHolder);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // The connection state is sampled after the failure to decide which message the
                // caller sees.
                boolean NETAVAILABILITY = NetChecker.isConnected(activity);

                // Connected means FAILED; otherwise the wifi/mobile check sends NO INTERNET
                // CONNECTION.
                if (NETAVAILABILITY) {
                    subscriptionCallBack1.onFinish(request_code, "FAILED");
                } else if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity)) {
                    subscriptionCallBack1.onFinish(request_code, "NO INTERNET CONNECTION");
                }
            }


        });


    }
}
