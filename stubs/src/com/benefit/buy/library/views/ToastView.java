/* Stand-in for the maker's library class ToastView (not served by any registry): a short android Toast. */
package com.benefit.buy.library.views;

import android.content.Context;
import android.widget.Toast;

public class ToastView {
	private final Toast toast;

	private ToastView(Toast toast) {
		this.toast = toast;
	}

	public static ToastView makeText(Context context, String text) {
		return new ToastView(Toast.makeText(context, text, Toast.LENGTH_SHORT));
	}

	public ToastView setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
		return this;
	}

	public void show() {
		toast.show();
	}

	public void cancel() {
		toast.cancel();
	}
}
