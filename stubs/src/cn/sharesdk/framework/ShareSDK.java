/* Stand-in for ShareSDK's ShareSDK (sharing is a service not rebuilt here): initSDK does nothing. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
