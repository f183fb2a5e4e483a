package com.brirarix.manager;

import android.app.Activity;

import com.brirarix.constants.ApiConstant;
import com.brirarix.content.Config;
import com.brirarix.models.ResetPasswordBaseHolder;
import com.brirarix.models.UserBaseHolderWithDeviceRestriction;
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
 * Holds the account calls: sign-in, password reset and device unregistration. Each call reports
 * back through an AsyncTaskCallBack with the caller's request code.
 */
public class UserManager implements ApiConstant {

    private static UserManager userManager;
    private static final String TAG = UserManager.class.getName();

    /**
     * Creates one shared instance on the first call. Every later call returns that same object.
     */
    public static UserManager getInstance() {

        if (userManager == null) {
            userManager = new UserManager();
        }

        return userManager;
    }


    /** To perform the login in API call .
     * @param activity required to show the avability of internet connection.
     * @param loginCallBack required to return the response to.
     * @param requestCode required to identify means form where the call to this function is done.
     * @param email_address is to send user email id for login.
     * @param password is to send password for login.
     * @param _Uuid to send the unique device id.
     * @param _Device_Name to send the device name
     * @param _Device_Type to send the device type
     * */
    public void signInApiCall(final Activity activity,  String email_address, String password, String _Uuid, String _Device_Name, String _Device_Type, AsyncTaskCallBack loginCallBack, final int requestCode) {
        final AsyncTaskCallBack loginCallBackClass = loginCallBack;

        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        // Sign-in sends no TOKEN header. Identification travels in the form parameters below
        // instead.
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);

        // The device id given as _Uuid is sent under the key "udid", the same key
        // unregisterDeviceAccount uses.
        RequestParams params = new RequestParams();
        params.put("email", email_address);
        params.put("password", password);
        params.put("udid", _Uuid);
        params.put("device_name", _Device_Name);
        params.put("device_type", _Device_Type);

        // This is a POST, unlike the GET calls in the other managers, so the parameters go in the
        // request body.
        ClassCastRestClient.post(LoginInRequestParams.EMAIL_LOGIN_IN_END_POINT, params, activity, headers, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));

                UserBaseHolderWithDeviceRestriction userBaseHolderWithDeviceRestriction = new UserBaseHolderWithDeviceRestriction();

                Gson gson = new Gson();
                responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                // Sign-in and unregistration both parse into UserBaseHolderWithDeviceRestriction.
                // Changing this model affects both calls. Gson returns null for an empty body.
                userBaseHolderWithDeviceRestriction = gson.fromJson(responseBody, UserBaseHolderWithDeviceRestriction.class);

                if (UtilValidate.isNotNull(loginCallBackClass)) {
                    // The callback is only called when it is not null. The request code lets one
                    // callback tell sign-in apart from other calls.
                    loginCallBackClass.onFinish(requestCode, userBaseHolderWithDeviceRestriction);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                boolean NETAVAILABILITY = NetChecker.isConnected(activity);

                // Failures reach the callback as a string, "FAILED" or "NO INTERNET CONNECTION".
                // Callers must check the result's type before casting.
                if (NETAVAILABILITY) {
                    loginCallBackClass.onFinish(requestCode, "FAILED");
                } else if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity)) {
                    loginCallBackClass.onFinish(requestCode, "NO INTERNET CONNECTION");
                }
            }
        });


    }


    /** To perform the forgot your password API call .
     * @param activity required to show the avability of internet connection.
     * @param resetPasswordCallBackClass required to return the response to.
     * @param EMAIL required to get the user when they want to reset their password.
     * @param request_code required to identify means form where the call to this function is done.
     * */
    public void resetPassword(final Activity activity, AsyncTaskCallBack resetPasswordCallBackClass, String EMAIL, final int request_code) {

        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);

        RequestParams params = new RequestParams();
        params.put("email", EMAIL);
        // The APP_SCHEME setting from Config is sent along with the email. A change to that
        // setting changes what this request sends.
        params.put("app_scheme", Config.getSetting("APP_SCHEME"));

        ClassCastRestClient.post(ResetPasswordRequestParams.RESET_PASSWORD_END_POINT, params, activity, headers, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));

                ResetPasswordBaseHolder resetPasswordBaseHolder = new ResetPasswordBaseHolder();

                Gson gson = new Gson();
                responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                // Gson returns null for an empty body, so the callback can receive null.
                resetPasswordBaseHolder = gson.fromJson(responseBody, ResetPasswordBaseHolder.class);

                if (UtilValidate.isNotNull(resetPasswordCallBackClass)) {
                    resetPasswordCallBackClass.onFinish(request_code, resetPasswordBaseHolder);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                boolean NETAVAILABILITY = NetChecker.isConnected(activity);

                // Failures reach the callback as a string, "FAILED" or "NO INTERNET CONNECTION",
                // never as a ResetPasswordBaseHolder.
                if (NETAVAILABILITY) {
                    resetPasswordCallBackClass.onFinish(request_code, "FAILED");
                } else if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity)) {
                    resetPasswordCallBackClass.onFinish(request_code, "NO INTERNET CONNECTION");
                }
            }
        });
    }


    /** To perform the UnregisterDeviceAccount API call .
     * @param activity required to show the availability of internet connection.
     * @param unregisterDeviceAccountCallBackClass required to return the response to.
     * @param token is to send token parameter.
     * @param uuid is to send uuid parameter.
     * @param user_id to get which user have to be unregister from device.
     * @param requestCode required to identify means form where the call to this function is done.
     * */
    public void unregisterDeviceAccount(final Activity activity, String token, String user_id, final String uuid, AsyncTaskCallBack unregisterDeviceAccountCallBackClass, final int requestCode) {

        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);
        // The token comes from the caller, not from DbManager. This lets a device be unregistered
        // with a token other than the stored one.
        headers.put("TOKEN", token);

        RequestParams params = new RequestParams();
        params.put("udid", uuid);
        // The path is prefix + user_id + "/device/unregister", so user_id "15" gives the prefix
        // followed by "15/device/unregister". A null user_id becomes the text "null".
        ClassCastRestClient.post(LoginInRequestParams.EMAIL_LOGIN_UNREGISTER_DEVICE_ACCOUNT_PREFIX+user_id+LoginInRequestParams.EMAIL_LOGIN_UNREGISTER_DEVICE_ACCOUNT_SUFFIX, params, activity, headers, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));

                UserBaseHolderWithDeviceRestriction userBaseHolderWithDeviceRestriction = new UserBaseHolderWithDeviceRestriction();

                Gson gson = new Gson();
                responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                // This parses into the same model as sign-in, so callers can handle both results
                // with one code path.
                userBaseHolderWithDeviceRestriction = gson.fromJson(responseBody, UserBaseHolderWithDeviceRestriction.class);

                if (UtilValidate.isNotNull(unregisterDeviceAccountCallBackClass)) {
                    unregisterDeviceAccountCallBackClass.onFinish(requestCode, userBaseHolderWithDeviceRestriction);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                boolean NETAVAILABILITY = NetChecker.isConnected(activity);

                // Failures reach the callback as a string, "FAILED" or "NO INTERNET CONNECTION",
                // never as a model.
                if (NETAVAILABILITY) {
                    unregisterDeviceAccountCallBackClass.onFinish(requestCode, "FAILED");
                } else if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity)) {
                    unregisterDeviceAccountCallBackClass.onFinish(requestCode, "NO INTERNET CONNECTION");
                }

            }
        });


    }


}
