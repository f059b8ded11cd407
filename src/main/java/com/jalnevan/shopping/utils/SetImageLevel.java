/*
 * Shows a shop rating as a row of identical icons. The count is the first nonzero value in a
 * '#'-separated string, and that value's position picks the icon. Each public overload parses the
 * string and loads icon_userlevel0<i> through GetImageDrawable. setShopLevel then finds the five
 * views by id, gives all of them that one drawable and hides the views beyond the count. The
 * static view fields are reassigned on every setShopLevel call.
 */
package com.jalnevan.shopping.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalnevan.shopping.R;

public class SetImageLevel {
	
	private static ImageView levelFifth;
	private static ImageView levelForth;
	private static ImageView levelTird;
	private static ImageView levelSec;
	private static ImageView levelFirst;
	
	
	/**
	 * 显示店铺的等级
	 */
	public static void shopLevelView(Activity mcontext, String level) {
		
		// A null level returns at once, and a string whose entries are all 0 ends the loop without
		// touching any view. A non-numeric entry reached before the first nonzero one makes
		// Integer.parseInt throw. For example, '0#0#4' picks icon_userlevel02 and keeps four
		// icons.
		if(level!=null){
			String[] allLevel = level.split("#");
			for(int i=0;i<allLevel.length;i++){
				int everyLevel = Integer.parseInt(allLevel[i]);
				if(everyLevel!=0){
					String icon_userLevel="icon_userlevel0"+i;
					Drawable levelImage = mcontext.getResources().getDrawable(GetImageDrawable.getImage(mcontext, icon_userLevel));
					setShopLevel(mcontext, i, levelImage, everyLevel);
					return;
				}
			}
		}else{
			return;
		}
		
	}
	
	/**
	 * Same as the Activity overload, but views are searched under the given View and the drawable
	 * is loaded from its resources, while the name resolves against content.
	 */
	public static void shopLevelView(Context content,View mcontext, String level) {
		
		if(level!=null){
			String[] allLevel = level.split("#");
			for(int i=0;i<allLevel.length;i++){
				int everyLevel = Integer.parseInt(allLevel[i]);
				if(everyLevel!=0){
					String icon_userLevel="icon_userlevel0"+i;
					Drawable levelImage = mcontext.getResources().getDrawable(GetImageDrawable.getImage(content, icon_userLevel));
					setShopLevel(mcontext, i, levelImage, everyLevel);
					return;
				}
			}
		}else{
			return;
		}
		
	}

	private static void setShopLevel(Activity mcontext, int i,
			Drawable levelImage, int everyLevel) {
		levelFirst = (ImageView) mcontext.findViewById(R.id.shoplevel_first);
		levelSec = (ImageView) mcontext.findViewById(R.id.shoplevel_second);
		levelTird = (ImageView) mcontext.findViewById(R.id.shoplevel_tird);
		levelForth = (ImageView) mcontext.findViewById(R.id.shoplevel_forth);
		levelFifth = (ImageView) mcontext.findViewById(R.id.shoplevel_fifth);
		levelFirst.setImageDrawable(levelImage);
		levelSec.setImageDrawable(levelImage);
		levelTird.setImageDrawable(levelImage);
		levelForth.setImageDrawable(levelImage);
		levelFifth.setImageDrawable(levelImage);
		// Only visibility differs per value here. Cases 1 to 4 hide the views past the count but
		// set none visible; case 5 is the only one that makes views visible. A value outside 1 to
		// 5 leaves visibility unchanged.
		switch (everyLevel) {
		case 1:
			levelSec.setVisibility(View.GONE);
			levelTird.setVisibility(View.GONE);
			levelForth.setVisibility(View.GONE);
			levelFifth.setVisibility(View.GONE);
			break;
		case 2:
			levelTird.setVisibility(View.GONE);
			levelForth.setVisibility(View.GONE);
			levelFifth.setVisibility(View.GONE);
			break;
		case 3:
			levelForth.setVisibility(View.GONE);
			levelFifth.setVisibility(View.GONE);
			break;
		case 4:
			levelFifth.setVisibility(View.GONE);	
			break;
		case 5:
			levelFirst.setVisibility(View.VISIBLE);
			levelSec.setVisibility(View.VISIBLE);
			levelTird.setVisibility(View.VISIBLE);
			levelForth.setVisibility(View.VISIBLE);
			levelFifth.setVisibility(View.VISIBLE);
			break;
		
		}
	}
	
	private static void setShopLevel(View mcontext, int i,
			Drawable levelImage, int everyLevel) {
		levelFirst = (ImageView) mcontext.findViewById(R.id.shoplevel_first);
		levelSec = (ImageView) mcontext.findViewById(R.id.shoplevel_second);
		levelTird = (ImageView) mcontext.findViewById(R.id.shoplevel_tird);
		levelForth = (ImageView) mcontext.findViewById(R.id.shoplevel_forth);
		levelFifth = (ImageView) mcontext.findViewById(R.id.shoplevel_fifth);
		levelFirst.setImageDrawable(levelImage);
		levelSec.setImageDrawable(levelImage);
		levelTird.setImageDrawable(levelImage);
		levelForth.setImageDrawable(levelImage);
		levelFifth.setImageDrawable(levelImage);
		// Unlike the Activity overload, cases 2 to 4 also set the views up to the count visible,
		// but levelFirst is made visible only in case 5.
		switch (everyLevel) {
		case 1:
			levelSec.setVisibility(View.GONE);
			levelTird.setVisibility(View.GONE);
			levelForth.setVisibility(View.GONE);
			levelFifth.setVisibility(View.GONE);
			break;
		case 2:
			levelSec.setVisibility(View.VISIBLE);
			levelTird.setVisibility(View.GONE);
			levelForth.setVisibility(View.GONE);
			levelFifth.setVisibility(View.GONE);
			break;
		case 3:
			levelSec.setVisibility(View.VISIBLE);
			levelTird.setVisibility(View.VISIBLE);
			levelForth.setVisibility(View.GONE);
			levelFifth.setVisibility(View.GONE);
			break;
		case 4:
			levelSec.setVisibility(View.VISIBLE);
			levelTird.setVisibility(View.VISIBLE);
			levelForth.setVisibility(View.VISIBLE);
			levelFifth.setVisibility(View.GONE);	
			break;
		case 5:
			levelFirst.setVisibility(View.VISIBLE);
			levelSec.setVisibility(View.VISIBLE);
			levelTird.setVisibility(View.VISIBLE);
			levelForth.setVisibility(View.VISIBLE);
			levelFifth.setVisibility(View.VISIBLE);
			break;
		
		}
	}

}
