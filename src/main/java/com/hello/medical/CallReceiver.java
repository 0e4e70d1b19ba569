package com.hello.medical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hello.medical.activity.VideoCallActivity;

/**
 * Started by the incoming-call broadcast registered in MyApplication; only the "from" extra is
 * forwarded.
 */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        // NEW_TASK is required because a receiver context is not an activity.
        context.startActivity(new Intent(context, VideoCallActivity.class).putExtra("username", from)
            .putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
