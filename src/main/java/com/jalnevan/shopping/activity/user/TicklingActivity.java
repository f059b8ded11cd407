/*
 * Sends the text typed in the feedback field through LoginProtocol.tackling together with the
 * stored userId, then shows the server's message and closes the screen when the reply reports
 * success.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class TicklingActivity extends ActivityFragmentSupport {
	@ViewInject(R.id.opinions_edit)
	private EditText tickContentEdit;
	private LoginProtocol mLoginFilfterProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_tickling);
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
		initWithRightBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.user_tickling));
		initWithContent();
	}

	private void initWithContent() {
		// Created here and given this activity as listener, so the tackling reply reaches
		// OnMessageResponse.
		mLoginFilfterProtocol = new LoginProtocol(this);
		mLoginFilfterProtocol.addResponseListener(this);
	}

	@OnClick(R.id.item_relative)
	public void viewClick(View view) {
		closeInput();
		String content = tickContentEdit.getText().toString();
		// userId is null when no login has been stored, and is passed on as it is.
		String userId = getLoginUserSharedPre().getString("userId", null);
		// Empty feedback only shows a toast; no request is sent and no loading view appears.
		if (ToolsKit.isEmpty(content)) {
			msg("反馈信息不能空！");
		} else {
			mActivityFragmentView.viewLoading(View.VISIBLE);
			mLoginFilfterProtocol.tackling(content, userId);
		}
	}

	@Override
	public void OnMessageResponse(String url, Object o, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, o, status);
		if (o != null) {
			// Loading is hidden only for a non-null reply.
			mActivityFragmentView.viewLoading(View.GONE);
			if (url.endsWith(ProtocolUrl.APP_USER_TICKLING)) {
				if (o instanceof BaseEntity) {
					BaseEntity entity = (BaseEntity) o;
					msg(entity.getMsg());
					// On failure the screen stays open with the text kept, so the user can send
					// again.
					if (entity.getSuccess() == 1) {
						finish();
					}
				}
			}
		}
	}
}
