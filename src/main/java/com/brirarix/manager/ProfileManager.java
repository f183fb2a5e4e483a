/*
 * Loads one user's profile from the server and delivers it to a callback. A single lazily created
 * instance assembles the standard headers plus the stored token, then issues an asynchronous GET
 * through ClassCastRestClient. On success, Gson turns the JSON body into an AllClassBaseHolder. On
 * failure, the callback instead receives a status string that depends on whether the device still
 * has a connection.
 */
package com.brirarix.manager;

import android.app.Activity;

import com.brirarix.constants.ApiConstant;
import com.brirarix.models.AllClassBaseHolder;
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

public class ProfileManager implements ApiConstant {
    private  static  ProfileManager profileManager;
    private static final String TAG = ProfileManager.class.getName();

    /**
     * Created on first use and shared afterwards; later calls return the same object.
     */
    public static  ProfileManager getInstance(){

        if (profileManager == null) {
            profileManager = new ProfileManager();
        }

        return profileManager;
    }


    public void getUserProfile(final Activity activity,String userid, AsyncTaskCallBack profileCallBack, final int request_code){
        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        // The token is taken from DbManager when the call is made, not when the response arrives.
        headers.put("TOKEN", DbManager.getInstance().getTokenFromUserAccount());
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);
        final RequestParams params = new RequestParams();


        // The id is wrapped in slashes, so userid "7" requests the base URL followed by
        // /7/profile.
        ClassCastRestClient.get(UserProfileRequestParams.GET_USERPROFILE_URL+"/"+userid+"/profile", params, headers, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                AllClassBaseHolder allClassBaseHolder = new AllClassBaseHolder();

                Gson gson = new Gson();
                String responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                allClassBaseHolder = gson.fromJson(responseBody, AllClassBaseHolder.class);

                if (UtilValidate.isNotNull(profileCallBack)) {
                    // Only the request code and the model are passed back, so callers match
                    // results by request code alone.
                    profileCallBack.onFinish(request_code, allClassBaseHolder);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // The connection state decides which status string is sent once the request has
                // failed.
                boolean NETAVAILABILITY = NetChecker.isConnected(activity);

                // Connected means the server call failed, reported as FAILED; otherwise the
                // wifi/mobile check sends NO INTERNET CONNECTION.
                if (NETAVAILABILITY) {
                    profileCallBack.onFinish(request_code, "FAILED");
                } else if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity)) {
                    profileCallBack.onFinish(request_code, "NO INTERNET CONNECTION");
                }
            }


        });


    }
}
