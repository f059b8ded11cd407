/*
 * Stand-in for ShareSDK's OnekeyShare (sharing is a service not rebuilt here): the setters keep
 * nothing, and show only tells the user with a Toast "分享"; nothing is shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
	}

	public void setTitle(String title) {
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
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Toast.makeText(context, "分享", Toast.LENGTH_SHORT).show();
	}
}
