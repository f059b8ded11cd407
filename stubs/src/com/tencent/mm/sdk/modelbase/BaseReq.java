/* Stand-in for the WeChat SDK's BaseReq (WeChat pay is a service not rebuilt here): a request to WeChat, such as PayReq. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
