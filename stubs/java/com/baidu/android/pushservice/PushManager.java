// Stand-in for the Baidu Push SDK's service starter (the real SDK and its push service can't be
// had here; there is no push service): startWork binds at once by sending the app's receiver the
// bind broadcast with this install's channel id, made once and kept in the preferences file
// "pushservice". Messages and notifications are then sent by a run or a test (PushConstants).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences preferences = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
        String channelId = preferences.getString("channel_id", null);
        String userId = preferences.getString("user_id", null);
        if (channelId == null) {
            Random random = new Random();
            channelId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            userId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            preferences.edit().putString("channel_id", channelId).putString("user_id", userId).commit();
        }
        Intent intent = new Intent(PushConstants.ACTION_BIND);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        // no console registers the app here: its api key stands for its app id
        intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }
}
