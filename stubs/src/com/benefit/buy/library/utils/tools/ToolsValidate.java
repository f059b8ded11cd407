/* Stand-in for the maker's library class ToolsValidate (not served by any registry): checks of form fields.
 * A failing check puts its message on the field with setError and gives it the focus. Only isArea and
 * isMobileNumber return true for a good field; the others return true for a failing one. */
package com.benefit.buy.library.utils.tools;

import android.widget.TextView;

public class ToolsValidate {
	/** True when the field is blank: "name不能为空". */
	public static boolean isEmpty(TextView view, String name) {
		if (ToolsKit.isEmpty(text(view))) {
			return fail(view, name + "不能为空");
		}
		return false;
	}

	/** True when the field holds a mobile number, else "请输入正确的手机号". */
	public static boolean isMobileNumber(TextView view) {
		if (ToolsRegex.isMobileNumber(text(view))) {
			return true;
		}
		return !fail(view, "请输入正确的手机号");
	}

	/** True when the field holds an area above 0, else "请输入正确的面积". */
	public static boolean isArea(TextView view) {
		try {
			if (Double.parseDouble(text(view)) > 0) {
				return true;
			}
		} catch (NumberFormatException e) {
			// not a number
		}
		return !fail(view, "请输入正确的面积");
	}

	/** True when the name field holds a digit: "name不能包含数字". */
	public static boolean isUserNum(TextView view, String name) {
		if (text(view).matches(".*\\d.*")) {
			return fail(view, name + "不能包含数字");
		}
		return false;
	}

	/** True when the two fields differ: "name不一致" on the second. */
	public static boolean isEquals(TextView view, TextView again, String name) {
		if (!text(view).equals(text(again))) {
			return fail(again, name + "不一致");
		}
		return false;
	}

	/** True when the two password fields differ: "两次输入密码不一致" on the second. */
	public static boolean isPwdEquals(TextView view, TextView again) {
		return isEquals(view, again, "两次输入密码");
	}

	/** True when the field differs from value: "name不正确". */
	public static boolean isEqualsValue(TextView view, String value, String name) {
		if (!text(view).equals(value)) {
			return fail(view, name + "不正确");
		}
		return false;
	}

	private static String text(TextView view) {
		return view.getText().toString().trim();
	}

	private static boolean fail(TextView view, String message) {
		view.setError(message);
		view.requestFocus();
		return true;
	}
}
