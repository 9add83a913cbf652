/*
 * Subclasses get only successful bodies through handleResponse, with status code and headers as
 * received; a failure is just logged with its status code and error, so a subclass sees nothing of
 * it unless it overrides onFailure. The tag is the runtime subclass's simple name.
 */
package com.pelvavex.photosuit.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvavex.photosuit.util.Logger;

import cz.msebera.android.httpclient.Header;

// Response handler of the content server's requests: the body of a success goes to handleResponse
public abstract class BaseResponseHandler extends AsyncHttpResponseHandler {

    public String tag = getClass().getSimpleName();
    public Activity activity;

    public BaseResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        handleResponse(statusCode, headers, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Logger.logDebug(tag, "statusCode:" + statusCode + " error:" + error);
    }

    public abstract void handleResponse(int statusCode, Header[] headers, byte[] responseBody);
}
