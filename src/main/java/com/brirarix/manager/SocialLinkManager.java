/*
 * Retrieves the current user's social links and passes them to a callback. A single lazily created
 * instance sends the standard headers, including the stored token, in an asynchronous GET through
 * ClassCastRestClient. Gson then maps the response body onto a SocialLinkModel. If the request
 * fails, the callback gets a status string instead, chosen by whether a network connection is
 * present.
 */
package com.brirarix.manager;

import android.app.Activity;

import com.brirarix.constants.ApiConstant;
import com.brirarix.models.SocialLinkModel;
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

public class SocialLinkManager implements ApiConstant {

    private  static  SocialLinkManager socialLinkManager;
    private static final String TAG = SocialLinkManager.class.getName();

    /**
     * The instance is created on the first call and reused for every call after it.
     */
    public static  SocialLinkManager getInstance(){

        if (socialLinkManager == null) {
            socialLinkManager = new SocialLinkManager();
        }

        return socialLinkManager;
    }


    public void getSocialLink(final Activity activity, AsyncTaskCallBack socialCallBack, final int request_code){
        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        // The user is identified only by this token header, because the URL carries no user id.
        headers.put("TOKEN", DbManager.getInstance().getTokenFromUserAccount());
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);
        final RequestParams params = new RequestParams();


        // "social" is appended straight to the profile base URL with no slash added here, so the
        // base URL's own ending decides the final path.
        ClassCastRestClient.get(UserProfileRequestParams.GET_USERPROFILE_URL+"social", params, headers, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                SocialLinkModel socialLinkModel = new SocialLinkModel();

                Gson gson = new Gson();
                String responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                socialLinkModel = gson.fromJson(responseBody,SocialLinkModel.class);

                // The parsed model is forwarded only when a callback was given.
                if (UtilValidate.isNotNull(socialCallBack)) {
                    socialCallBack.onFinish(request_code, socialLinkModel);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // Connectivity is checked at failure time, to choose the message.
                boolean NETAVAILABILITY = NetChecker.isConnected(activity);

                // With a connection, the failure is reported as FAILED; without one, the
                // wifi/mobile check reports NO INTERNET CONNECTION, and if neither branch matches,
                // nothing is sent.
                if (NETAVAILABILITY) {
                    socialCallBack.onFinish(request_code, "FAILED");
                } else if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity)) {
                    socialCallBack.onFinish(request_code, "NO INTERNET CONNECTION");
                }
            }


        });


    }
}
