/*
 * Handles push broadcasts by action. Registration and custom-message actions are only logged; a
 * received notification has its title, alert and extras logged; an opened notification is routed
 * to a screen. Routing reads a JSON extras string: its type picks order detail, after-sale detail
 * or the user's fans list, and its id is passed on as the record to show.
 */
package com.ralsatix.shihaoo;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ralsatix.shihaoo.main.v3.fans.FansActivity;
import com.ralsatix.shihaoo.order.AfterSaleDetailActivity;
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New;

import org.json.JSONObject;

/**
 * 自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";


    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The service is looked up lazily and kept on this receiver instance.
        if (null == nm) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();

        // Each action is compared with the constant first, so a null action falls through to the
        // final log branch without throwing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            Log.d(TAG, "JPush 用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            Log.d(TAG, "接受到推送下来的通知");

            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            Log.d(TAG, "用户点击打开了通知");

            openNotification(context, bundle);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void receivingNotification(Context context, Bundle bundle) {

        // These fields are only logged; nothing is shown or stored.
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Log.d(TAG, " title : " + title);

        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        Log.d(TAG, "message : " + message);

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d(TAG, "extras : " + extras);

    }

    private void openNotification(Context context, Bundle bundle) {

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        String type;//通知类型type 1订单类型 2售后类型 11粉丝
        String id;//通知ID
        try {
            // Any failure while parsing, such as malformed text, logs a warning and returns
            // without opening anything. optString yields an empty string for a missing key, and
            // that matches no type below.
            JSONObject jsonObject = new JSONObject(extras);
            type = jsonObject.optString("type");
            id = jsonObject.optString("id");
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }

        // Example: extras {"type":"1","id":"305"} opens order detail with both orderId and id set
        // to "305"; the same extras with type "2" open after-sale detail instead. Any other type
        // opens nothing. NEW_TASK is needed because the receiver's context is not an activity.
        if ("1".equals(type)) {
            Intent i = new Intent(context, OrderDetailActivityV5New.class);
            i.putExtra("orderId", id);
            i.putExtra("id", id);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if ("2".equals(type)) {
            Intent i = new Intent(context, AfterSaleDetailActivity.class);
            i.putExtra("orderId", id);
            i.putExtra("id", id);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if ("11".equals(type)) {
            // The fans are the logged-in user's: with no user on the device nothing opens.
            if (TextUtils.isEmpty(UserUtils.getInstance(MyApplication.getContext()).getAccessToken())) return;
            Intent intent = new Intent(context, FansActivity.class);
            // The user id is stored as a string and parsed to an int here, so a non-numeric id
            // throws NumberFormatException. index is always passed as 1.
            intent.putExtra("user_id", Integer.parseInt(UserUtils.getInstance(MyApplication.getContext()).getUserEntity().getId()));
            intent.putExtra("user_name",  UserUtils.getInstance(MyApplication.getContext()).getUserEntity().getNickname());
            intent.putExtra("index", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
