/* Stand-in for zbar's MipcaCaptureActivity (camera scanning needs a device camera, which is not here): it finishes at once with RESULT_CANCELED and no data. */
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;

public class MipcaCaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
