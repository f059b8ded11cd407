/*
 * Binds each TagList group to a row that holds a title and a TagListView of tags built from its
 * work entries. Tapping a tag stores its title as a SearchListEntity through SearchSQLiteHelper
 * and asks the SearchActivity to refresh its history through adapterNotify. It then opens
 * SearchSuccessActivity with that title, or shows a tip when the title is empty. The adapter
 * depends on the SearchActivity type for both the refresh and the tip message.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.SearchActivity;
import com.jalnevan.shopping.activity.SearchSuccessActivity;
import com.jalnevan.shopping.database.SearchSQLiteHelper;
import com.jalnevan.shopping.model.entity.SearchListEntity;
import com.jalnevan.shopping.model.entity.TagList;
import com.jalnevan.shopping.views.tagview.Tag;
import com.jalnevan.shopping.views.tagview.TagListView;
import com.jalnevan.shopping.views.tagview.TagView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends ArrayAdapter<TagList> {

	private final LayoutInflater inflater;

	private final BitmapUtils mBitmapUtils;

	/**
	 * getView reassigns this holder on each call; it is valid only for the row currently being
	 * bound.
	 */
	private HodlerView mHodlerView = null;

	/**
	 * Rebuilt from scratch on every bind, so it holds the tags of the most recently bound row.
	 */
	private List<Tag> mTags;
	private final SearchActivity mActivityFragmentSupport;
	private final SearchSQLiteHelper mSearchSqlLite;
	private final SearchListAdapter mlSearchListAdapter;

	public TagListAdapter(SearchActivity activityFragment, List<TagList> objects, SearchListAdapter searchListAdapter) {
		super(activityFragment, R.layout.item_taglist, objects);
		// ============ 加载图片实例化 =====================
		mActivityFragmentSupport = activityFragment;
		mlSearchListAdapter = searchListAdapter;
		// Search-history store obtained from the activity and used by every tag click.
		mSearchSqlLite = SearchSQLiteHelper.getInstance(mActivityFragmentSupport);
		inflater = LayoutInflater.from(activityFragment);
		// 第二个参数，可以指定图片缓存的文件夹
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// 全局设置加载图片失败时显示的图片，
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		// 设置适配器视图中默认加载的图片，当该值没设置时没值，
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows inflate the layout and cache their views in the tag; recycled rows read the
		// cached holder.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_taglist, null);
			mHodlerView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mHodlerView.mTagListView = (TagListView) convertView.findViewById(R.id.tagview);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		TagList mList = getItem(position);
		mHodlerView.tv_title.setText(mList.getName());
		// 创建标签的数据实体
		mTags = new ArrayList<Tag>();
		for (int i = 0; i < mList.getWork().size(); i++) {
			Tag tag = new Tag();
			tag.setId(i);
			// Only entries whose isHot equals 1 get a custom color; the others keep the Tag
			// default.
			if (mList.getWork().get(i).getIsHot() == 1) {
				tag.setColor(mList.getWork().get(i).getColor());
			}
			tag.setChecked(true);
			// Titles are trimmed, so an entry named " shoes " searches as "shoes", and a name of
			// only spaces becomes "" and leads to the tip below.
			tag.setTitle(mList.getWork().get(i).getName().trim());
			mTags.add(tag);
		}
		// 设置标签
		mHodlerView.mTagListView.setTags(mTags);
		// 设置标签监听器
		mHodlerView.mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {

			@Override
			public void onTagClick(TagView paramTagView, Tag paramTag) {
				SearchListEntity mEntity = new SearchListEntity();
				mEntity.setSearchId(paramTag.getTitle());
				// The history is saved before the empty check, so the save runs on every tap,
				// including empty titles.
				mSearchSqlLite.saveOrUpdate(mEntity);
				// 更新历史数据信息
				adapterNotify();
				String seek = paramTag.getTitle();
				// A non-empty title starts SearchSuccessActivity with the text under
				// "SEEK_CONTANT" and FLAG 100.
				if (!seek.equals("")) {
					Intent intent = new Intent(TagListAdapter.this.mActivityFragmentSupport,
							SearchSuccessActivity.class);
					intent.putExtra("SEEK_CONTANT", seek);
					intent.putExtra("FLAG", 100);
					TagListAdapter.this.mActivityFragmentSupport.startActivity(intent);
				} else {
					mActivityFragmentSupport.msg(mActivityFragmentSupport.getResources().getString(R.string.mallclassify_seektips));
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Delegates to the owning SearchActivity so it can refresh its history list after a save.
	 */
	public void adapterNotify() {
		mActivityFragmentSupport.adapterNotify();
	}

	private class HodlerView {
		TagListView mTagListView;
		TextView tv_title;
	}
}
