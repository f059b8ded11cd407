/* Stand-in for the maker's BaseDialog (com.benefit.buy.library, not served by any registry): a dialog with a title,
 * a line under it, a message and two buttons, built in code. Its views take the app's ids
 * dialog_generic_htv_title, dialog_generic_view_titleline, dialog_generic_htv_message and
 * dialog_generic_btn_button_one (looked up by name), so callers can find and style them before show(). */
package com.benefit.buy.library.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.benefit.buy.library.views.HandyTextView;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1, CharSequence button2,
			DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.build(title, message, button1, listener1, button2, listener2);
		return dialog;
	}

	private void build(CharSequence title, CharSequence message, CharSequence button1,
			DialogInterface.OnClickListener listener1, CharSequence button2, DialogInterface.OnClickListener listener2) {
		Context context = getContext();
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setMinimumWidth(pad * 16);

		HandyTextView titleView = new HandyTextView(context);
		titleView.setId(id("dialog_generic_htv_title"));
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setPadding(pad, pad, pad, pad / 2);
		root.addView(titleView);

		View line = new View(context);
		line.setId(id("dialog_generic_view_titleline"));
		line.setBackgroundColor(Color.LTGRAY);
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

		HandyTextView messageView = new HandyTextView(context);
		messageView.setId(id("dialog_generic_htv_message"));
		messageView.setText(message);
		messageView.setPadding(pad, pad, pad, pad);
		root.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.END);
		Button one = button(button1, listener1, DialogInterface.BUTTON_POSITIVE);
		one.setId(id("dialog_generic_btn_button_one"));
		buttons.addView(one);
		buttons.addView(button(button2, listener2, DialogInterface.BUTTON_NEGATIVE));
		root.addView(buttons);

		setContentView(root);
	}

	private Button button(CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(BaseDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
		return button;
	}

	/** The app's id of that name, or View.NO_ID when the app has none. */
	private int id(String name) {
		int id = getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
		return id != 0 ? id : View.NO_ID;
	}
}
