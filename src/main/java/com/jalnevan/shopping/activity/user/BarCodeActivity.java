/*
 * Shows a coupon as a QR code with the app icon drawn over its centre. onCreate builds the shared
 * frame, injects the views and then calls initWidget for the title bar and initData for the image.
 * Injection has to come before initData, because initData writes to imageBarCode.
 */
package com.jalnevan.shopping.activity.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zbar.lib.encoding.EncodingHandler;

public class BarCodeActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.image_barcode)
	private ImageView imageBarCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_barcode);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	public void initData() {
		
		
		try {
		
		String couPonId = getIntent().getStringExtra("COUPON_ID");
		// The QR payload is this encoded fixed prefix, then "//", then the COUPON_ID extra. If the
		// extra is missing, string concatenation puts the text "null" after the separator.
		String ss = ToolsSecret.encode("freemode@shopping");

		Bitmap qrCodeBitmap = EncodingHandler.createQRCode(ss+"//"+couPonId, 600);

		// 在二维码中央绘制应用图标
		Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		// The logo is drawn onto a new bitmap of the same size and config as the QR code. For a
		// 600-pixel code and a 72-pixel icon, the icon's top-left corner lands at 300 - 36 = 264
		// on both axes, which centres it.
		Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmap.getWidth(),qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
		canvas.drawBitmap(logoBmp, qrCodeBitmap.getWidth() / 2 - logoBmp.getWidth() / 2,qrCodeBitmap.getHeight() / 2 - logoBmp.getHeight() / 2, null);

		imageBarCode.setImageBitmap(bitmap);
		
		} catch (Exception e) {
			
			// Any failure while encoding or drawing is only logged, and the image view keeps
			// whatever it showed before.
			NSLog.e(this, e.getMessage());
			
		}
	}
	
	@Override
	public void initWidget() {
		initWithBar();

		mLeftTextView.setText(getString(R.string.barcode_title));
		mLeftTextView.setVisibility(View.VISIBLE);

		initWithContent();
	}

	

	private void initWithContent() {

	}
}
