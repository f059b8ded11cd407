/* Stand-in for ShareSDK's WechatMoments platform (sharing is a service not rebuilt here): only its name, for OnekeyShare.setPlatform. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
