package com.jalnevan.shopping.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the home tab. This build gathers no app information, so it stops at once.
 */
public class AppInfoService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
