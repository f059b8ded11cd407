package com.jalnevan.shopping.views.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalnevan.shopping.R;

/**
 * 联系客服: shows the service number, and its call button opens the dialer on it.
 */
public class CallDialog extends Dialog implements View.OnClickListener {

	private final String mTel;

	public CallDialog(Context context, String tel) {
		super(context);
		mTel = tel;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_call);
		((TextView) findViewById(R.id.call_phone)).setText(tel);
		findViewById(R.id.call_dial).setOnClickListener(this);
		findViewById(R.id.call_cancel).setOnClickListener(this);
	}

	/** The company whose number is shown; the dialog itself only needs the number. */
	public CallDialog(Context context, String tel, String companyId) {
		this(context, tel);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_dial) {
			getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel)));
		}
		dismiss();
	}
}
