/* Stand-in for Umeng's UmengUpdateAgent (the update check is a service not rebuilt here): no update is ever found, so nothing is shown. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateCheckConfig(boolean checkConfig) {
	}

	public static void update(Context context) {
	}
}
