package com.brirarix.webservice;

import com.brirarix.models.UserHolder;

/**
 * AsyncTaskCallBack
 * @Callback interface for asynchronous callbacks with the server
 */
public interface AsyncTaskCallBack {
    /**
     * onFinish is called when the task finishes
     *
     * @param id
     * @param result
     */
    void onFinish(int id, String result);
    /**
     * onFinish is called when the task finishes
     *
     * @param id
     * @param result with user holder
     */
    void onFinish(int id, Object result, UserHolder user);

    /**
     * onFinish is called when the task finishes
     *
     * @param id
     * @param result with success flag
     */
    void onFinish(int id, Object result, boolean isSuccess);

    /**
     * onFinish is called when the task finishes
     *
     * @param id
     * @param result
     */
    void onFinish(int id, Object result);

    /**
     * onFinish is called when the task finishes
     *
     * @param id
     * @param result
     */
    void onFinish(int id, Object result, String authToken);
}
