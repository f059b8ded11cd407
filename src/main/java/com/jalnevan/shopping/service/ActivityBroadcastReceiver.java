/*
 * Broadcast receiver that logs the context it is delivered to. When that context is an
 * ActivityFragmentSupport, it calls finishDelayed on it so the activity closes; any other context
 * is only logged.
 */
package com.jalnevan.shopping.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.ActivityFragmentSupport;

public class ActivityBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NSLog.e(this, "context:" + context);
        if (context instanceof ActivityFragmentSupport) {
            ActivityFragmentSupport activity = (ActivityFragmentSupport) context;
            activity.finishDelayed();
        }
    }

}
