/*
 * Stand-in for ShareSDK's OnekeyShare (sharing is a service not rebuilt here): show only tells the
 * user with a Toast "分享：" followed by the title and the link it was given; nothing is shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

	private String title;

	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setInstallUrl(String installUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Toast.makeText(context, "分享：" + title + " " + url, Toast.LENGTH_SHORT).show();
	}
}
