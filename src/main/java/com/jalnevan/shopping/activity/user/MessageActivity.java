/*
 * Shows the message centre. On creation it asks MessageProtocol for the user's messages and titles
 * the bar. Replies arrive in OnMessageResponse, which shows the server message when the reply is a
 * BaseEntity.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MsgAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.protocol.MessageProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * @说明 消息中心
 *
 */
public class MessageActivity extends ActivityFragmentSupport {
	@ViewInject(R.id.msg_list)
	private ListView mListView;
	
	private MessageProtocol mMessageProtocol;
	private MsgAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_message);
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
		// The activity is registered as a listener before the request goes out, so the reply
		// reaches OnMessageResponse; the title bar is built after the request is sent.
		mMessageProtocol = new MessageProtocol(this);
		mMessageProtocol.addResponseListener(this);
		mMessageProtocol.myMessage();
	    initWithBar();
	    mLeftTextView.setVisibility(View.VISIBLE);
	    mLeftTextView.setText(getString(R.string.user_message_center));
		
	}
		
	/**
	 * Fills MsgAdapter with 9 empty placeholder messages.
	 */
	private void initWithContent(){
		List<BaseEntity> list =new ArrayList<BaseEntity>();
		for (int i = 0; i < 9; i++) {
			BaseEntity msg = new BaseEntity();
			list.add(msg);
		}
		// mListView must already be injected when this runs, since the adapter is attached to it
		// directly.
		mAdapter = new MsgAdapter(context, list);
		mListView.setAdapter(mAdapter);
	}	
		@Override
		public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
			// The base class sees every reply before this method adds its own handling.
			super.OnMessageResponse(url, jo, status);
			// A null reply gets no extra handling here.
			if (jo != null) {
				if (url.endsWith("")) {
					if (jo instanceof BaseEntity) {
						BaseEntity base = (BaseEntity) jo;
						msg(base.getMsg());
					}
				}
			}
		}
}
