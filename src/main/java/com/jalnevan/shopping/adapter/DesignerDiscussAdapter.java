/*
 * Binds DiscussEntity comments to item_designerdiscuss rows and lets a signed-in user like or
 * unlike each one. The adapter registers itself with its own AttentionProtocol. A tap flips the
 * like state on both the entity and the row at once, then sends the request. When a reply comes
 * back for a URL ending in "j_sys/criticism", its message is shown. Without a login user, the tap
 * opens LoginActivity instead.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DiscussEntity;
import com.jalnevan.shopping.model.protocol.AttentionProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;

public class DesignerDiscussAdapter extends ArrayAdapter<DiscussEntity> implements BusinessResponse{
	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final BitmapUtils mBitmapUtils;
	private final AttentionProtocol mAttentionProtocol;
public DesignerDiscussAdapter(final ActivityFragmentSupport activityFragmentSupport, List<DiscussEntity> mDiscussList) {
	super(activityFragmentSupport, R.layout.item_designerdiscuss, mDiscussList);
	mActivityFragmentSupport = activityFragmentSupport;
	inflater = LayoutInflater.from(activityFragmentSupport);
	mBitmapUtils = new BitmapUtils(activityFragmentSupport, Constant.CACHE_DIR_PATH);
	mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
	mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	// The adapter listens to its own protocol, so replies to the like requests sent from itemClick
	// reach OnMessageResponse.
	mAttentionProtocol = new AttentionProtocol(mActivityFragmentSupport);
	mAttentionProtocol.addResponseListener(this);
}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is local here, and the click listener captures it, so each row's listener
		// updates only its own views.
		HodlerView mHodlerView = null;
		if(convertView==null){
			mHodlerView=new HodlerView();
			convertView=inflater.inflate(R.layout.item_designerdiscuss, null);
			mHodlerView.imageView = (CircularImageView) convertView.findViewById(R.id.image_user);
			mHodlerView.image_num = (ImageView) convertView.findViewById(R.id.image_num);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.ll_finger = (LinearLayout)convertView.findViewById(R.id.ll_finger);
			mHodlerView.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			mHodlerView.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
			mHodlerView.tv_discuss = (TextView) convertView.findViewById(R.id.tv_discuss);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		final DiscussEntity discussEntity = getItem(position);
		// Only a null name falls back to the mallshop_notname string; an empty name is shown as it
		// is.
		if(discussEntity.getUserName()!=null){
		mHodlerView.tv_name.setText(discussEntity.getUserName());
		}else{
			mHodlerView.tv_name.setText(getContext().getString(R.string.mallshop_notname));
		}
		mHodlerView.tv_discuss.setText(discussEntity.getContent());
		mHodlerView.tv_num.setText(discussEntity.getLoveCount());
		mHodlerView.tv_data.setText(ToolsDate.formatDateToHHMM(discussEntity.getCreateTime()));
		mBitmapUtils.display(mHodlerView.imageView, discussEntity.getIcon());
		
		// Only the value 1 counts as liked; any other value shows the plain icon.
		if(discussEntity.getIsLove()==1){
			mHodlerView.image_num.setImageResource(R.drawable.icon_discussredwonderful);
		}else{
			mHodlerView.image_num.setImageResource(R.drawable.icon_discusswonderful);
		}
		// The listener is rebound on every bind, so a recycled row toggles the comment it now
		// shows.
		itemClick(mHodlerView,discussEntity);
		return convertView;
	}

	/** Toggles the like state of a comment; asks for login first when no user is signed in. */
	private void itemClick(final HodlerView mHodlerView, final DiscussEntity discussEntity) {
		// The comment id is read when the row is bound; the user id is read again when it is tapped.
		final String attentionId = discussEntity.getEvaId();
		mHodlerView.ll_finger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no login user, the tap only opens the login screen; the like state stays
				// the same and nothing is sent.
				if(ToolsKit.isEmpty(mActivityFragmentSupport.getLoginUser())){
					Intent intent=new Intent();
					intent.setClass(mActivityFragmentSupport, LoginActivity.class);
					mActivityFragmentSupport.startActivity(intent);
				}else{
					// The state is flipped locally before any reply arrives. The entity is updated
					// as well as the view, so scrolling away and back rebinds the same state. For
					// example, a liked comment with count "5" becomes unliked with "4" in both
					// places.
					if(discussEntity.getIsLove()==1){
						discussEntity.setIsLove(0);
						mHodlerView.image_num.setImageResource(R.drawable.icon_discusswonderful);
						// The count is a string parsed with Integer.parseInt, which throws
						// NumberFormatException for a null or non-numeric value. Both parses read
						// the old count, because setLoveCount runs after the view is updated.
						mHodlerView.tv_num.setText((Integer.parseInt(discussEntity.getLoveCount())-1)+"");
						discussEntity.setLoveCount((Integer.parseInt(discussEntity.getLoveCount())-1)+"");
					}else{
					discussEntity.setIsLove(1);
					mHodlerView.image_num.setImageResource(R.drawable.icon_discussredwonderful);
					mHodlerView.tv_num.setText((Integer.parseInt(discussEntity.getLoveCount())+1)+"");
					discussEntity.setLoveCount((Integer.parseInt(discussEntity.getLoveCount())+1)+"");
					}
					// Liking and unliking send the same call with the same arguments. Only the
					// local state tells the two directions apart.
					mAttentionProtocol.getExecutiveUserAttention(attentionId, mActivityFragmentSupport.getLoginUser(), 4, 7);
				}
			}
		});
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		// Only replies whose URL ends in "j_sys/criticism" are handled, and only a BaseEntity
		// payload has its message shown. Every other reply is ignored.
		if(url.endsWith("j_sys/criticism")){
			if (jo instanceof BaseEntity) {
				BaseEntity base=(BaseEntity)jo;
				mActivityFragmentSupport.msg(base.getMsg());
			}
		}
	}
	
	/**
	 * Caches the row's child views. ll_finger is the touch target for the like toggle.
	 */
	private class HodlerView{
		CircularImageView imageView;
		ImageView image_num;
		LinearLayout ll_finger;
		TextView tv_name,tv_data,tv_num,tv_discuss;
	}
}
