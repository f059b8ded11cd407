package com.jalnevan.shopping.model.async;

import android.content.Context;
import android.view.View;

import com.benefit.buy.library.http.query.AQuery;
import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.views.ActivityFragmentView;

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

	/** Hands the reply on; it first ends a listening screen's loading view, which the screen may show again. */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse listener : businessResponseArrayList) {
			ActivityFragmentView view = null;
			if (listener instanceof ActivityFragmentSupport) {
				view = ((ActivityFragmentSupport) listener).mActivityFragmentView;
			} else if (listener instanceof FragmentSupport) {
				view = ((FragmentSupport) listener).mActivityFragmentView;
			}
			if (view != null) {
				view.viewLoading(View.GONE);
			}
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
