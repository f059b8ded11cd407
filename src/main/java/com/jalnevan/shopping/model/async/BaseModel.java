package com.jalnevan.shopping.model.async;

import android.content.Context;

import com.benefit.buy.library.http.query.AQuery;
import com.benefit.buy.library.http.query.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Base of every protocol: aq sends the requests, and each reply is handed on to the listeners added
 * with addResponseListener.
 */
public class BaseModel implements BusinessResponse {

	protected AQuery aq;

	protected Context mContext;

	protected List<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		aq = new AQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse listener : businessResponseArrayList) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
