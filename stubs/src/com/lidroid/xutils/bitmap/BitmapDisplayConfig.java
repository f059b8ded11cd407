/* Stand-in for xUtils' BitmapDisplayConfig (not served by any registry): callers only pass it on and receive it in BitmapLoadCallBack.onLoadCompleted, so it carries nothing. */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
