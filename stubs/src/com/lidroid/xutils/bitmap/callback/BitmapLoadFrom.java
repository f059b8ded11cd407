/* Stand-in for xUtils' BitmapLoadFrom (not served by any registry): where a loaded image came from. This stand-in keeps no cache, so it is always URI. */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
