/*
 * AsyncTask that sends one GET through HttpRequest in its background thread, with the app name
 * URL-encoded into the "app" query parameter. Both callbacks are empty, so the task has no effect
 * on the device whether the request succeeds or fails. It must be executed with at least one
 * string, because only appName[0] is read.
 */
package utils;

import android.content.Context;
import android.os.AsyncTask;

import remote.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Tells the promotion server of the install; run once with the app name on the first online start.
 */
public class PromotionTask extends AsyncTask<String, Void, Void> {
    public final Context context;

    public PromotionTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appName) {
        try {
            // URLEncoder uses form encoding, so "My App" is sent as "My+App".
            HttpRequest.request("", "install_15/870?app=" + URLEncoder.encode(appName[0], "UTF-8"), false,
                    new HttpRequest.HttpCallback() {
                        @Override
                        public void onSuccess(int code, String body) {
                        }

                        @Override
                        public void onFailure(int code, String body) {
                        }
                    });
        } catch (UnsupportedEncodingException ignored) {
        }
        return null;
    }
}
