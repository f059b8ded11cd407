/*
 * Stand-in for the WeChat SDK's WXAPIFactory (WeChat pay is a service not rebuilt here; no WeChat
 * app is on this host). It answers unpaid: sendReq(PayReq) pays nothing and, as WeChat would,
 * opens the app's <package>.wxapi.WXPayEntryActivity on the main thread, whose handleIntent then
 * gives its handler a pay result (getType 5) with errCode -1 (failed).
 *
 * Test hook, the only way to another answer: setTestPayResult(errCode) sets the errCode that the
 * pay results report, e.g. 0 for paid; setTestPayResult(-1) restores the default. The intent only
 * marks a pay result; the answer never comes from it.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String EXTRA_PAY_REPLY = "com.tencent.mm.sdk.standin.pay_reply";
	private static volatile int payResult = -1;

	/** For tests only: the errCode that later pay requests report. */
	public static void setTestPayResult(int errCode) {
		payResult = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			final Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_PAY_REPLY, true);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_PAY_REPLY)) {
				return false;
			}
			BaseResp resp = new BaseResp() {
				@Override
				public int getType() {
					return 5;
				}
			};
			resp.errCode = payResult;
			handler.onResp(resp);
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}
	}
}
