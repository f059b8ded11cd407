package com.jalnevan.shopping.utils;

import android.text.Html;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;

public class BUitls {

	/**
	 * True, with an error shown on the field, when its text is not empty and is shorter than 6 or
	 * longer than 18 characters.
	 */
	public static boolean isNumLength(TextView textView) {
		String textStr = textView.getText().toString().trim();
		if (!ToolsKit.isEmpty(textStr) && (textStr.length() < 6 || textStr.length() > 18)) {
			textView.setError(Html.fromHtml("<font color='red'>输入密码长度6至18之间</font>"));
			textView.requestFocus();
			return true;
		}
		return false;
	}
}
