package com.jalnevan.shopping.utils;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 实时监听输入框中的字符数量: a password field keeps at most charMaxNum characters. A character
 * typed past the limit is removed again and the field shows the allowed range.
 */
public class EditChangedListener implements TextWatcher {
	private CharSequence temp;// 监听前的文本
	private int charMaxNum = 18;// 最大字符限制，默认18
	private int charMinNum = 6;
	private final EditText mEditText;

	public EditChangedListener(EditText editText) {
		mEditText = editText;
	}

	public void setCharMaxNum(int charMaxNum) {
		this.charMaxNum = charMaxNum;
	}

	public void setCharMinNum(int charMinNum) {
		this.charMinNum = charMinNum;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		temp = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int editStart = mEditText.getSelectionStart();
		int editEnd = mEditText.getSelectionEnd();
		if (temp.length() > charMaxNum) {
			mEditText.setError(Html.fromHtml("<font color='red'>输入密码长度" + charMinNum + "至" + charMaxNum + "之间</font>"));
			mEditText.requestFocus();
			// removes the characters just typed past the limit before the cursor; setText runs this again at the limit
			int excess = temp.length() - charMaxNum;
			s.delete(editStart - excess, editEnd);
			mEditText.setText(s);
			mEditText.setSelection(editStart - excess);
		}
	}
}
