/* Stand-in for the WeChat SDK's BaseResp (WeChat pay is a service not rebuilt here): an answer from WeChat; getType 5 is a pay result, errCode 0 paid, -1 failed, -2 cancelled. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
