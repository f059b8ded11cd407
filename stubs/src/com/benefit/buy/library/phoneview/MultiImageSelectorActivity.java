/* Stand-in for the maker's MultiImageSelectorActivity (com.benefit.buy.library, not served by any registry): the
 * picture picker. With no UI, it picks the image files (jpg, jpeg, png, gif, bmp, webp) found in the app's external
 * Pictures folder, getExternalFilesDir(DIRECTORY_PICTURES), or in getFilesDir()/pictures when there is no external
 * folder, in name order: the first one for select_count_mode 0 (single), else up to max_select_count. It returns
 * their paths as the "select_result" string list with RESULT_OK, or RESULT_CANCELED and no data when it finds none. */
package com.benefit.buy.library.phoneview;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

public class MultiImageSelectorActivity extends Activity {

	private static final String EXTRA_SELECT_COUNT = "max_select_count";
	private static final String EXTRA_SELECT_MODE = "select_count_mode";
	private static final String EXTRA_RESULT = "select_result";
	private static final int MODE_SINGLE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int max = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE) == MODE_SINGLE ? 1
				: intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (folder == null) {
			folder = new File(getFilesDir(), "pictures");
		}
		ArrayList<String> paths = new ArrayList<String>();
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (paths.size() < max && file.isFile()
						&& file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		if (paths.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putStringArrayListExtra(EXTRA_RESULT, paths);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
