/*
 * Receives WeChat payment results through the SDK, tells the user the outcome, and on success
 * confirms the payment with the server before opening the order list. Both onCreate and
 * onNewIntent pass the incoming intent to the IWXAPI, which calls back into onResp. A zero error
 * code sends the stored order number through WXPaySucProtocol, whose reply arrives in
 * OnMessageResponse; other codes show a message and close the activity.
 */
package com.jalnevan.shopping.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.activity.user.OrderActivity;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.protocol.WXPaySucProtocol;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;

/**
 * 功能描述 微信支付回调结果
 */
public class WXPayEntryActivity extends ActivityFragmentSupport implements
    IWXAPIEventHandler, BusinessResponse {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        api.getWXAppSupportAPI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest delivery before it is handled like
        // the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        final int type = resp.getType();
        // 5 为微信支付结果类型
        if (type == 5) {
            // Left empty on success, so msg is called with an empty string in that case.
            String extMsg = "";
            int errCode = resp.errCode;
            switch (errCode) {
                case -2:
                    extMsg = "您取消了支付！";
                    finish();
                    break;
                case 0:
                    WXPaySucProtocol myWXpay = new WXPaySucProtocol(WXPayEntryActivity.this);
                    myWXpay.addResponseListener(this);
                    // The order number comes from the logged-in user's shared preferences under
                    // ORDERNO; if it is null or empty the activity closes without confirming the
                    // payment.
                    String payNo = getLoginUserSharedPre().getString("ORDERNO",null);
                    if (!ToolsKit.isEmpty(payNo)){
                        myWXpay.appWXPay(payNo, 1);
                    } else {
                        finish();
                    }
                    break;
                case -1:
                // Plain failure (-1) and any unrecognised code share the same failure message and
                // close.
                default:
                    extMsg = "支付失败！";
                    finish();

            }
            msg(extMsg);
        }
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)
        throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Only replies from the updateOrderIsPay endpoint are handled; the server message is
        // always shown, but the activity stays open unless success equals 1.
        if (null != jo) {
            if (url.endsWith("j_order/updateOrderIsPay")) {
                if (jo instanceof BaseEntity) {
                    BaseEntity base = (BaseEntity) jo;
                    msg(base.getMsg());
                    if (base.getSuccess() == 1) {
                        Intent intent = new Intent(WXPayEntryActivity.this, OrderActivity.class);
                        // 支付成功后跳转到订单页面
                        intent.putExtra("tab_switch", 2);
                        startActivity(intent);
                        // 发送支付完成广播
                        sendBroadcast(new Intent().setAction("BROADCAST_PAY_ACTION"));
                        finish();
                    }
                }
            }
        }
    }
}
