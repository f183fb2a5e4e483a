/*
 * Fetches one playlist's details from the server and hands the result to a callback supplied by
 * the caller. A single lazily created instance builds a header set that includes the stored login
 * token, then issues an asynchronous GET through ClassCastRestClient. On success, Gson parses the
 * JSON body into a PlayListBaseHolder. On failure, a connectivity check chooses a status string
 * instead, so the callback's payload can be either a model or a string and callers must tell them
 * apart.
 */
package com.brirarix.manager;

import android.app.Activity;
import android.util.Log;

import com.brirarix.constants.ApiConstant;
import com.brirarix.models.PlayListBaseHolder;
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

public class PlayListManager implements ApiConstant {
    private  static  PlayListManager playListManager;
    private static final String TAG = PlayListManager.class.getName();

    /**
     * Built on the first call and returned on every later call; nothing here ever clears it.
     */
    public static  PlayListManager getInstance(){

        if (playListManager == null) {
            playListManager = new PlayListManager();
        }

        return playListManager;
    }


    public void getAllPlayLists(final Activity activity, int PLAY_LIST_ID, AsyncTaskCallBack playListCallBack, final int request_code){
        Map<String, String> headers = new HashMap<>();
        headers.put("CONTENT_TYPE", HeaderValues.CONTENT_TYPE);
        headers.put("ACCEPT", HeaderValues.ACCEPT);
        headers.put("CUSTOMER", HeaderValues.CUSTOMER);
        headers.put("MOBILE_BUILD", HeaderValues.MOBILE_BUILD);
        headers.put("MOBILE_LANGUAGE", HeaderValues.MOBILE_LANGUAGE);
        // The token is read when the request is built, so the request carries whatever token
        // DbManager holds at that moment, for example after a fresh login.
        headers.put("TOKEN", DbManager.getInstance().getTokenFromUserAccount());
        headers.put("MOBILE_VERSION", HeaderValues.MOBILE_VERSION);
        final RequestParams params = new RequestParams();


        // The id is appended with no separator, so PLAY_LIST_ID 42 requests the endpoint string
        // with 42 directly after it.
        ClassCastRestClient.get(PlayListRequestParams.GET_PLAY_LIST_DETAILS_END_POINT+PLAY_LIST_ID, params, headers, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                PlayListBaseHolder playListBaseHolder = new PlayListBaseHolder();

                Gson gson = new Gson();
                String responseBody = UtilValidate.getStringFromInputStream(new ByteArrayInputStream(response));
                Log.d(TAG,"PLAYLIST RESPONSE "+responseBody );
                playListBaseHolder = gson.fromJson(responseBody, PlayListBaseHolder.class);

                if (UtilValidate.isNotNull(playListCallBack)) {
                    // The playlist id goes back as a string, so a caller with several playlist
                    // requests in flight can match each result to its request.
                    playListCallBack.onFinish(request_code, playListBaseHolder,String.valueOf(PLAY_LIST_ID));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // Connectivity is only checked after the request has failed, to tell a server-side
                // failure apart from a missing connection.
                boolean NETAVAILABILITY = NetChecker.isConnected(activity);
                // A null callback is tolerated here as on success.
                if (playListCallBack == null)
                    return;

                // A live connection means the request itself failed, which is reported as FAILED.
                // Otherwise the wifi/mobile check sends the no-connection message, and if both of
                // those report connected, no callback is made at all.
                if (NETAVAILABILITY) {
                    playListCallBack.onFinish(request_code, "FAILED");
                } else if (!NetChecker.isConnectedWifi(activity) || !NetChecker.isConnectedMobile(activity)) {
                    playListCallBack.onFinish(request_code, "NO INTERNET CONNECTION");
                }
            }


        });


    }


}
