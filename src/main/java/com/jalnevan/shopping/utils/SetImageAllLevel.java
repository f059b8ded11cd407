/*
 * Draws a five-icon shop rating from a '#'-separated list of counts. The position of the first
 * nonzero count picks the icon pair, and its value says how many of the five icons are filled.
 * Each public overload parses the string, builds a filled and an empty drawable through
 * GetImageDrawable, and passes them to the matching setShopLevel. That method looks up the five
 * views by id and gives each the filled or the empty image. The Activity overloads search the
 * activity's content, while the View overloads search under the given view and resolve drawable
 * names with the separate Context.
 */
package com.jalnevan.shopping.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalnevan.shopping.R;

public class SetImageAllLevel {

	/**
	 * These are shared by every call and reassigned by each setShopLevel before use, so after a
	 * call they hold the views of the most recently drawn layout.
	 */
	private static ImageView levelFifth;
	private static ImageView levelForth;
	private static ImageView levelTird;
	private static ImageView levelSec;
	private static ImageView levelFirst;

	/**
	 * 显示店铺的等级
	 */
	public static void shopLevelView(Activity mcontext, String level) {

		// A null level draws nothing. A non-numeric or empty entry reached before the first
		// nonzero one makes Integer.parseInt throw NumberFormatException before any view changes.
		if (level != null) {
			String[] allLevel = level.split("#");
			for (int i = 0; i < allLevel.length; i++) {
				int everyLevel = Integer.parseInt(allLevel[i]);
				// Index i picks the icon pair: icon_userlevel0<i> is the filled icon and
				// icon_userlevel1<i> the empty one. For example, '0#3#0#0' stops at i = 1 with
				// value 3, giving three icon_userlevel01 icons followed by two icon_userlevel11
				// icons.
				String icon_userLevel = "icon_userlevel0" + i;
				String icon_userLevelkong = "icon_userlevel1" + i;
				if (everyLevel != 0) {
					// If the name has no drawable, getImage yields 0 and Resources.getDrawable
					// throws Resources.NotFoundException.
					Drawable levelImage = mcontext.getResources().getDrawable(
							GetImageDrawable.getImage(mcontext,
									icon_userLevel));

					Drawable levelImageKong = mcontext
							.getResources()
							.getDrawable(
									GetImageDrawable
											.getImage(mcontext,
													icon_userLevelkong));

					setShopLevel(mcontext, i, levelImage, levelImageKong,
							everyLevel);
					return;
				}
				// This is reached only when every entry is 0, since a nonzero last entry already
				// returned above. It falls back to the icon_userlevel03/13 pair with everyLevel 0,
				// so all five views get icon_userlevel13.
				if (i == allLevel.length - 1) {
					icon_userLevel = "icon_userlevel03";
					icon_userLevelkong = "icon_userlevel13";
					Drawable levelImage = mcontext.getResources().getDrawable(
							GetImageDrawable.getImage(mcontext,
									icon_userLevel));

					Drawable levelImageKong = mcontext
							.getResources()
							.getDrawable(
									GetImageDrawable
											.getImage(mcontext,
													icon_userLevelkong));

					setShopLevel(mcontext, 0, levelImage, levelImageKong,
							everyLevel);
					return;
				}
			}
		}

	}
	
	
	/**
	 * Same walk as the Activity overload, but the views are searched under the given view and
	 * drawables are loaded from that view's resources, while names resolve against context.
	 */
	public static void shopLevelView(Context context, View mcontext, String level) {

		if (level != null) {
			String[] allLevel = level.split("#");
			for (int i = 0; i < allLevel.length; i++) {
				int everyLevel = Integer.parseInt(allLevel[i]);
				String icon_userLevel = "icon_userlevel0" + i;
				String icon_userLevelkong = "icon_userlevel1" + i;
				if (everyLevel != 0) {
					Drawable levelImage = mcontext.getResources().getDrawable(
							GetImageDrawable.getImage(context,
									icon_userLevel));

					Drawable levelImageKong = mcontext
							.getResources()
							.getDrawable(
									GetImageDrawable
											.getImage(context,
													icon_userLevelkong));

					setShopLevel(mcontext, i, levelImage, levelImageKong,
							everyLevel);
					return;
				}
				if (i == allLevel.length - 1) {
					icon_userLevel = "icon_userlevel03";
					icon_userLevelkong = "icon_userlevel13";
					Drawable levelImage = mcontext.getResources().getDrawable(
							GetImageDrawable.getImage(context,
									icon_userLevel));

					Drawable levelImageKong = mcontext
							.getResources()
							.getDrawable(
									GetImageDrawable
											.getImage(context,
													icon_userLevelkong));

					setShopLevel(mcontext, 0, levelImage, levelImageKong,
							everyLevel);
					return;
				}
			}
		}

	}

	/**
	 * Puts levelImage on the first everyLevel views and levelImageKong on the rest. A value
	 * outside 0 to 5 matches no case and leaves the five images as they were.
	 */
	private static void setShopLevel(Activity mcontext, int i,
			Drawable levelImage, Drawable levelImageKong, int everyLevel) {
		levelFirst = (ImageView) mcontext.findViewById(R.id.shoplevel_first);
		levelSec = (ImageView) mcontext.findViewById(R.id.shoplevel_second);
		levelTird = (ImageView) mcontext.findViewById(R.id.shoplevel_tird);
		levelForth = (ImageView) mcontext.findViewById(R.id.shoplevel_forth);
		levelFifth = (ImageView) mcontext.findViewById(R.id.shoplevel_fifth);
		switch (everyLevel) {
		case 0:
			levelFirst.setImageDrawable(levelImageKong);
			levelSec.setImageDrawable(levelImageKong);
			levelTird.setImageDrawable(levelImageKong);
			levelForth.setImageDrawable(levelImageKong);
			levelFifth.setImageDrawable(levelImageKong);
			break;
		case 1:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImageKong);
			levelTird.setImageDrawable(levelImageKong);
			levelForth.setImageDrawable(levelImageKong);
			levelFifth.setImageDrawable(levelImageKong);

			break;
		case 2:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImageKong);
			levelForth.setImageDrawable(levelImageKong);
			levelFifth.setImageDrawable(levelImageKong);

			break;
		case 3:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImageKong);
			levelFifth.setImageDrawable(levelImageKong);
			break;
		case 4:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImage);
			levelFifth.setImageDrawable(levelImageKong);

			break;
		case 5:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImage);
			levelFifth.setImageDrawable(levelImage);
			break;

		}
	}
	
	
	/**
	 * View-rooted twin of the method above with the same result for each value; case 4 only
	 * assigns the views in a different order.
	 */
	private static void setShopLevel(View mcontext, int i,
			Drawable levelImage, Drawable levelImageKong, int everyLevel) {
		levelFirst = (ImageView) mcontext.findViewById(R.id.shoplevel_first);
		levelSec = (ImageView) mcontext.findViewById(R.id.shoplevel_second);
		levelTird = (ImageView) mcontext.findViewById(R.id.shoplevel_tird);
		levelForth = (ImageView) mcontext.findViewById(R.id.shoplevel_forth);
		levelFifth = (ImageView) mcontext.findViewById(R.id.shoplevel_fifth);
		switch (everyLevel) {
		case 0:
			levelFirst.setImageDrawable(levelImageKong);
			levelSec.setImageDrawable(levelImageKong);
			levelTird.setImageDrawable(levelImageKong);
			levelForth.setImageDrawable(levelImageKong);
			levelFifth.setImageDrawable(levelImageKong);
			break;
		case 1:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImageKong);
			levelTird.setImageDrawable(levelImageKong);
			levelForth.setImageDrawable(levelImageKong);
			levelFifth.setImageDrawable(levelImageKong);

			break;
		case 2:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImageKong);
			levelForth.setImageDrawable(levelImageKong);
			levelFifth.setImageDrawable(levelImageKong);

			break;
		case 3:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImageKong);
			levelFifth.setImageDrawable(levelImageKong);
			break;
		case 4:
			levelFirst.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelFifth.setImageDrawable(levelImageKong);

			break;
		case 5:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImage);
			levelFifth.setImageDrawable(levelImage);
			break;

		}
	}

}
