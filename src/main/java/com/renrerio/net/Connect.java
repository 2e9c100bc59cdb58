/*
 * Sends the channel user to the game's login server and reports the answer to a LoginNotifier.
 * login starts a new thread, which posts uid, user_name and token as a URL-encoded form to the
 * login_url from AppConfig and parses the JSON reply. On success it writes the server's fields
 * into the same UserInfo and calls onSuccess; otherwise it calls onFailed. Both callbacks are
 * posted to the Activity's UI thread.
 */
package com.renrerio.net;

import android.app.Activity;
import android.util.Log;

import com.renrerio.entity.UserInfo;
import com.renrerio.notifier.LoginNotifier;
import com.renrerio.utility.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 登录到自有服务器(login_url)<p>
 */
public class Connect {
    private static final String TAG = "Connect";

    /**
     * 在子线程提交渠道用户,成功时把服务器返回的数据填入同一个userInfo;结果在UI线程回调notifier
     */
    public void login(final Activity activity, final UserInfo userInfo, final LoginNotifier notifier) {
        new Thread(() -> {
            String message;
            try {
                JSONObject answer = new JSONObject(post(userInfo));
                // A missing or false status counts as a refusal, and the server's message goes to
                // onFailed, or empty text when there is none.
                if (answer.optBoolean("status")) {
                    JSONObject data = answer.getJSONObject("data");
                    // uid and channel_token are required: getString throws JSONException when
                    // either is absent, which sends the call to the failure path.
                    userInfo.setUID(data.getString("uid"));
                    userInfo.setChannelToken(data.getString("channel_token"));
                    // Optional fields become empty strings when they are absent.
                    userInfo.setRealName(data.optString("real_name"));
                    userInfo.setAge(data.optString("age"));
                    userInfo.setExtra(data.optString("extra"));
                    activity.runOnUiThread(() -> notifier.onSuccess(userInfo));
                    // Returning here stops the failure callback below from firing as well.
                    return;
                }
                message = answer.optString("message");
            } catch (IOException | JSONException e) {
                Log.e(TAG, "login failed", e);
                message = e.getMessage();
            }
            // Copied into a final local so the lambda can capture it.
            final String failure = message;
            // The trace argument is always empty text.
            activity.runOnUiThread(() -> notifier.onFailed(failure, ""));
        }).start();
    }

    private String post(UserInfo userInfo) throws IOException {
        // Each value is URL-encoded as UTF-8; for example uid "u 1" and token "x&y" give
        // "uid=u+1&…&token=x%26y".
        String form = "uid=" + encode(userInfo.getUID()) + "&user_name=" + encode(userInfo.getUserName())
                + "&token=" + encode(userInfo.getToken());
        URL url = new URL(AppConfig.getInstance().getConfigValue("login_url"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            // Waits 10 s each for connect and for read. A timeout is an IOException, so it ends in
            // onFailed.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP status of 400 or above makes getInputStream throw IOException, so only a
            // successful body is parsed.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs even when writing or reading fails, so the connection is released on every
            // path.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    public static Connect getInstance() {
        return ConnectHolder.connect;
    }

    private static class ConnectHolder {
        private static Connect connect = new Connect();
    }
}
