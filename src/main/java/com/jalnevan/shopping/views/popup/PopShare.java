/*
 * Static helpers that open the ShareSDK one-key share screen for a MyYJFXEntity. Each call
 * initializes the SDK, builds a fresh OnekeyShare with SSO disabled, fills it from the entity and
 * shows it. showShare leaves the platform choice to the user and takes its image from the
 * DecortedBarEntity icon. showSuccessShare sets the platform to WeChat Moments and uses the
 * entity's own icon.
 */
package com.jalnevan.shopping.views.popup;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.entity.MyYJFXEntity;

public class PopShare {

	public static void showShare(Context context, MyYJFXEntity yjfxData, DecortedBarEntity mBarEntity) {

		// The SDK is initialized on every call, before the share object is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(yjfxData.getTitle());
		oks.setInstallUrl(yjfxData.getUrl());
		// One URL serves as install, title, shared and site link, and the content doubles as body
		// text and comment.
		oks.setTitleUrl(yjfxData.getUrl());

		oks.setText(yjfxData.getContent());

		oks.setImageUrl(mBarEntity.getIcon());

		oks.setUrl(yjfxData.getUrl());

		oks.setComment(yjfxData.getContent());

		oks.setSite(context.getString(R.string.app_name));

		oks.setSiteUrl(yjfxData.getUrl());
		// 启动分享GUI
		oks.show(context);
	}

	public static void showSuccessShare(ActivityFragmentSupport context, MyYJFXEntity yjfxData) {

		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();
		// Sets the share target to WeChat Moments instead of leaving the platform choice to the
		// user.
		oks.setPlatform(WechatMoments.NAME);
		oks.setTitle(yjfxData.getTitle());
		oks.setInstallUrl(yjfxData.getUrl());
		oks.setTitleUrl(yjfxData.getUrl());

		oks.setText(yjfxData.getContent());
		oks.setImageUrl(yjfxData.getIcon());
		oks.setUrl(yjfxData.getUrl());
		oks.setComment(yjfxData.getContent());
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(yjfxData.getUrl());

		oks.show(context);
	}
}
