/*
 * Downloads the list of templates from the server and hands it to a callback. A single lazily
 * created instance sends the common headers in an asynchronous GET through ClassCastRestClient.
 * Gson then parses the body into a TemplateBaseHolder. Unlike the other requests built with these
 * headers, no TOKEN header is added here. On failure, the callback gets a status string chosen by
 * the connection state.
 */
package com.brirarix.manager;

import android.app.Activity;
import android.util.Log;

import com.brirarix.constants.ApiConstant;
import com.brirarix.models.TemplateBaseHolder;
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

public class TemplatePickerManager implements ApiConstant {

    private  static  TemplatePickerManager templatePickerManager;
    private static final String TAG = TemplatePickerManager.class.getName();

    public static  TemplatePickerManager getInstance(){

        if (templatePickerManager == null) {
            templatePickerManager = new TemplatePickerManager();
        }

        return templatePickerManager;
    }


    /**
     * The request code is echoed back unchanged, so the caller can tell which of its requests
     * produced the result.
     */
    public void getTemplate(final Activity activity, AsyncTaskCallBack templateCallBack, final int requestcode){
        Map<String, String> headers = new HashMap<>();
        // The GET carries no query parameters, so an empty RequestParams is passed.
        final RequestParams params = new RequestParams();

        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        // No TOKEN header is put into the map, so this request does not depend on DbManager
        // holding a stored login.
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);


        // The endpoint is fixed, with nothing appended.
        ClassCastRestClient.get(TemplateParams.TEMPLATE_REQUEST_END_POINT, params, headers, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                Gson gson = new Gson();
                TemplateBaseHolder templateBaseHolder = new TemplateBaseHolder();
                templateBaseHolder = gson.fromJson(responseBody,TemplateBaseHolder.class);

                // The raw body is logged under the literal tag "TAG", not the TAG field, so
                // filters must use that literal.
                Log.d("TAG","TEMPLATE"+responseBody);

                // The parsed templates are forwarded only when a callback exists.
                if (UtilValidate.isNotNull(templateCallBack)) {
                    templateCallBack.onFinish(requestcode, templateBaseHolder);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // The connection state is checked after the failure to choose the message.
                boolean NETAVAILABILITY = NetChecker.isConnected(activity);

                // Connected means FAILED; otherwise the wifi/mobile check reports NO INTERNET
                // CONNECTION.
                if (NETAVAILABILITY) {
                    templateCallBack.onFinish(requestcode, "FAILED");
                } else if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity)) {
                    templateCallBack.onFinish(requestcode, "NO INTERNET CONNECTION");
                }
            }


        });


    }
}
