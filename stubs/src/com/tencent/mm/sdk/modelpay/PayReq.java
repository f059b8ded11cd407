/* Stand-in for the WeChat SDK's PayReq (WeChat pay is a service not rebuilt here): the fields of a pay request, copied from the server's pay config. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
