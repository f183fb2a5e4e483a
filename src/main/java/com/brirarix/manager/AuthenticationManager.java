/*
 * Sends the authentication GET request through ClassCastRestClient and passes the parsed
 * AuthBaseHolder to an AsyncTaskCallBack. The two getAuth overloads build the same header set.
 * They differ only in where the token comes from and whether the UserHolder is passed back with
 * the result. On failure, both send the callback a message string chosen from the device's
 * connection state.
 */
package com.brirarix.manager;

import android.app.Activity;

import com.brirarix.constants.ApiConstant;
import com.brirarix.models.AuthBaseHolder;
import com.brirarix.models.UserHolder;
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

public class AuthenticationManager implements ApiConstant {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AuthenticationManager authenticationManager;
    private static String TAG = AuthenticationManager.class.getName();

    /*Method to Get Authentication Manager Instance.*/
    public static AuthenticationManager getInstance() {
        if (authenticationManager == null) {
            authenticationManager = new AuthenticationManager();
        }
        return authenticationManager;
    }
    /*Async call to the auth endpoint with the user's token; the callback also receives the user.*/
    public void getAuth(final Activity activity, final AsyncTaskCallBack authCallBack, final int request_code, final UserHolder userHolder) {
        // Only the token header varies; it comes from the user holder, and every other value comes
        // from the HeaderValues constants.
        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        headers.put("TOKEN", userHolder.getToken());
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);

        // The request sends no parameters; everything it needs is in the headers.
        RequestParams params = new RequestParams();

        ClassCastRestClient.get(AuthParams.AUTH_REQUEST_END_POINT, params, headers, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                AuthBaseHolder authBaseHolder = new AuthBaseHolder();
                Gson gson = new Gson();
                // The response bytes are read into a string and parsed by Gson into an
                // AuthBaseHolder.
                String responseInputStreamStr = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                authBaseHolder = gson.fromJson(responseInputStreamStr, AuthBaseHolder.class);
                if (UtilValidate.isNotNull(authCallBack)) {
                    // This overload also passes the UserHolder, so the callback gets the user
                    // together with the result.
                    authCallBack.onFinish(request_code, authBaseHolder, userHolder);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // When not connected and either Wi-Fi or mobile is down, the callback gets "NO
                // INTERNET CONNECTION". When connected, it gets "FAILED" whatever the status code.
                // If not connected while both Wi-Fi and mobile report connected, no callback is
                // made.
                if (!NetChecker.isConnected(activity)) {
                    if (!NetChecker.isConnectedWifi(activity)
                            || !NetChecker.isConnectedMobile(activity)) {
                        authCallBack.onFinish(request_code, "NO INTERNET CONNECTION");
                    }
                } else {
                    authCallBack.onFinish(request_code, "FAILED");
                }

            }
        });
    }
    /*Async call to the auth endpoint with an existing token.*/
    public void getAuth(final Activity activity, final AsyncTaskCallBack authCallBack, final int request_code, String existingToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        // The caller's stored token takes the place of the user holder's token; the headers are
        // otherwise the same as in the first overload.
        headers.put("TOKEN", existingToken);
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);

        RequestParams params = new RequestParams();

        ClassCastRestClient.get(AuthParams.AUTH_REQUEST_END_POINT, params, headers, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                AuthBaseHolder authBaseHolder = new AuthBaseHolder();
                Gson gson = new Gson();
                String responseInputStreamStr = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                authBaseHolder = gson.fromJson(responseInputStreamStr, AuthBaseHolder.class);
                if (UtilValidate.isNotNull(authCallBack)) {
                    // Unlike the first overload, the callback receives only the parsed result.
                    authCallBack.onFinish(request_code, authBaseHolder);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Chooses the failure message by the same connection rules as the first overload.
                if (!NetChecker.isConnected(activity)) {
                    if (!NetChecker.isConnectedWifi(activity)
                            || !NetChecker.isConnectedMobile(activity)) {
                        authCallBack.onFinish(request_code, "NO INTERNET CONNECTION");
                    }
                } else {
                    authCallBack.onFinish(request_code, "FAILED");
                }
            }
        });
    }

}
