// Stand-in for the Baidu Push SDK's receiver base class (the real SDK can't be had here): a
// BroadcastReceiver that turns the push broadcasts of PushConstants into the callbacks below.
// onUnbind and the tag callbacks answer requests that the app never makes: they stay abstract for
// the app's receiver to implement, and no broadcast reaches them.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public abstract void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContent);

    public abstract void onNotificationArrived(Context context, String title,
            String description, String customContent);

    public abstract void onNotificationClicked(Context context, String title,
            String description, String customContent);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        String requestId = intent.getStringExtra(PushConstants.EXTRA_REQUEST_ID);
        String title = intent.getStringExtra(PushConstants.EXTRA_TITLE);
        String description = intent.getStringExtra(PushConstants.EXTRA_DESCRIPTION);
        String customContent = intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT);
        if (PushConstants.ACTION_BIND.equals(action)) {
            onBind(context, errorCode, intent.getStringExtra(PushConstants.EXTRA_APP_ID),
                    intent.getStringExtra(PushConstants.EXTRA_USER_ID),
                    intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID), requestId);
        } else if (PushConstants.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_MESSAGE), customContent);
        } else if (PushConstants.ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, title, description, customContent);
        } else if (PushConstants.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, title, description, customContent);
        }
    }
}
