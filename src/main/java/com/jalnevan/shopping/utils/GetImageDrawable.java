/*
 * Resolves a drawable name to a resource id in the app's own package, and returns the
 * icon_userlevel00 id for a null or blank name.
 */
package com.jalnevan.shopping.utils;

import android.content.Context;

import com.jalnevan.shopping.R;

public class GetImageDrawable {
	
	
	public static int getImage(Context context,String pic){
		int image=R.drawable.icon_userlevel00;
		if(pic==null||pic.trim().equals("")){
			return image;
		}
		try {
		 // A name with no matching drawable makes getIdentifier return 0, not the fallback, and
		 // that 0 goes back to the caller.
		 image=context.getResources().getIdentifier(context.getPackageName() + ":drawable/"+pic, null, null);
		} catch (SecurityException e) {
			
		} catch (IllegalArgumentException e) {
			
		}
		return image;
	
	}

}
