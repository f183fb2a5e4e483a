/*
 * Issues authenticated GET requests for the class list and for one class's details, turns each
 * JSON reply into a holder object, and hands it to an AsyncTaskCallBack along with the caller's
 * request code. Both request methods build the same seven headers, including a token read through
 * DbManager at call time, then give an anonymous response handler to ClassCastRestClient. On
 * success the body bytes are decoded to a string and parsed with Gson. On failure the callback
 * receives a plain status string instead, so callers tell the outcomes apart by the type of the
 * second argument. The single instance is created lazily on the first getInstance call.
 */
package com.brirarix.manager;

import android.app.Activity;
import android.util.Log;

import com.brirarix.constants.ApiConstant;
import com.brirarix.models.AllClassBaseHolder;
import com.brirarix.models.ClassDetailsBaseHolder;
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

/**
 * Manages all class related web service calls
 */
public class ClassManager implements ApiConstant {

    private static final String TAG = ClassManager.class.getName();
    private static ClassManager classManager;

    /**
     * Returns the shared instance and creates it on the first call. The class keeps no per-request
     * state, so every request can go through the same object.
     */
    public static ClassManager getInstance() {
        if (classManager == null)
            classManager = new ClassManager();
        return classManager;
    }

    public void getAllClasses(final Activity activity, final int limit, String offset_field, String offset_time, String order,
                              final AsyncTaskCallBack classCallBack, final int request_code) {

        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        // The token is read from the stored user account each time a request is built, so each
        // request carries whichever account is stored at that moment.
        headers.put("TOKEN", DbManager.getInstance().getTokenFromUserAccount());
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);

        RequestParams params = new RequestParams();
        // limit, offset_field, offset_time and order are sent as query parameters.
        params.put("limit", limit);
        params.put("offset_field", offset_field);
        params.put("offset_time", offset_time);
        params.put("order", order);

        // The call returns at once and the outcome arrives later in one of the two handler
        // methods. request_code travels with it so the caller can match the result to this
        // request.
        ClassCastRestClient.get(AllClassesRequestParams.GET_ALL_CLASSES_END_POINT, params, headers, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                AllClassBaseHolder allClassBaseHolder = new AllClassBaseHolder();
                Gson gson = new Gson();
                String response = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(responseBody));
                Log.d(TAG, "CLASS RESPONSE " + response);

                // The holder passed to the callback is the object Gson builds from the response
                // text, with fields matched by their JSON names.
                allClassBaseHolder = gson.fromJson(response, AllClassBaseHolder.class);

                if (UtilValidate.isNotNull(classCallBack))
                    classCallBack.onFinish(request_code, allClassBaseHolder);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // When NetChecker reports no connection and Wi-Fi or mobile data is also down, the
                // callback gets "NO INTERNET CONNECTION". When a connection exists it gets
                // "FAILED". The server status code and the error are not passed on.
                if (!NetChecker.isConnected(activity)) {
                    if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity))
                        classCallBack.onFinish(request_code, "NO INTERNET CONNECTION");
                } else
                    classCallBack.onFinish(request_code, "FAILED");
            }
        });

    }

    public void getClassDetails(final Activity activity, final int classID, final AsyncTaskCallBack classDetailsCallBack, final int request_code) {

        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        headers.put("TOKEN", DbManager.getInstance().getTokenFromUserAccount());
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);

        // Only the header names are logged, not their values, so the token does not appear in the
        // log.
        Log.e("", ">>>header>>>" + headers.keySet());

        RequestParams params = new RequestParams();
        Log.e(TAG, "CLASS ID PASSED %%%% " + classID);

        // The class id is appended straight to the endpoint path, so classID 42 requests the
        // endpoint string followed by 42. The params object stays empty.
        ClassCastRestClient.get(SingleClassDetailsRequestParams.GET_SINGLE_CLASS_DETAILS_END_POINT + classID, params,
                headers, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        ClassDetailsBaseHolder classDetailsBaseHolder = new ClassDetailsBaseHolder();
                        Gson gson = new Gson();
                        String response = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(responseBody));
                        Log.e(TAG, "getClassDetails RESPONSE " + response);
                        classDetailsBaseHolder = gson.fromJson(response, ClassDetailsBaseHolder.class);

                        if (UtilValidate.isNotNull(classDetailsCallBack))
                            classDetailsCallBack.onFinish(request_code, classDetailsBaseHolder);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The failure mapping is the same as in getAllClasses: a connection
                        // problem gives the "NO INTERNET CONNECTION" string and anything else
                        // gives "FAILED".
                        if (!NetChecker.isConnected(activity)) {
                            if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity))
                                classDetailsCallBack.onFinish(request_code, "NO INTERNET CONNECTION");
                        } else
                            classDetailsCallBack.onFinish(request_code, "FAILED");
                    }
                });

    }

}
