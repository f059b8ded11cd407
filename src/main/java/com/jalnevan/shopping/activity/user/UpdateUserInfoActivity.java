/*
 * initWidget fills the field with the stored "login" name and registers this activity on a
 * UserProtocol. save validates the field, shows the loading view and sends the trimmed name with
 * the logged-in userId. The reply comes back through OnMessageResponse, which hides the loading
 * view and shows the server's message. On success 1 it also stores the name and closes the screen.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;

/**
 * 修改用户名: sends the new name through USER_UPDATA and, once the server takes it, stores it under
 * "login", the name the My page shows.
 */
public class UpdateUserInfoActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.user_info_name)
	private EditText mNameEditText;

	private UserProtocol mUserProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_update_user_info);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_user_info_title));
		initWithRightBar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.save));
		mNameEditText.setText(getLoginUserSharedPre().getString("login", ""));
		mUserProtocol = new UserProtocol(this);
		// Registers this activity so that the reply is delivered to its OnMessageResponse.
		mUserProtocol.addResponseListener(this);
	}

	private void save() {
		closeInput();
		if (!ToolsValidate.isEmpty(mNameEditText, getString(R.string.my_user_info_name))) {
			mActivityFragmentView.viewLoading(View.VISIBLE);
			// getLoginUser gives "" when nobody is logged in; the name is sent trimmed, the same
			// way it is stored later.
			mUserProtocol.updataUser(getLoginUser(), mNameEditText.getText().toString().trim());
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		// The loading view is hidden for every reply, before the url check.
		mActivityFragmentView.viewLoading(View.GONE);
		if (url.endsWith(ProtocolUrl.USER_UPDATA) && jo instanceof BaseEntity) {
			BaseEntity base = (BaseEntity) jo;
			msg(base.getMsg());
			if (base.getSuccess() == 1) {
				// Reads the field again at reply time, trimmed, which matches what was sent if the
				// field was not edited meanwhile.
				getLoginUserSharedPre().edit().putString("login", mNameEditText.getText().toString().trim()).commit();
				finish();
			}
		}
	}
}
