/*
 * Saves the app's bundled QR code image as a PNG into the activity's download directory, creating
 * the directory if needed, then asks the media scanner to index the file; any exception shows a
 * failure toast.
 */
package com.calreria.wejumppro.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calreria.wejumppro.R;
import com.calreria.wejumppro.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

class SaveQrClickListener implements View.OnClickListener {
	final AppShareActivity activity;

	SaveQrClickListener (AppShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File targetDownloadDir = new File(AppShareActivity.downloadDir);
		if (!targetDownloadDir.exists()) {
			targetDownloadDir.mkdirs();
		}
		// The file name comes from the activity; an existing file of that name is overwritten.
		File qrFile = new File (targetDownloadDir, activity.qrCodeFileName);
		BitmapDrawable drawable = (BitmapDrawable)
				activity.getResources().getDrawable(R.drawable.wj_app_qt_code);
		Bitmap img = drawable.getBitmap();
		try {
			activity.outputStream = new FileOutputStream (qrFile);
			// PNG is lossless, so the quality value 90 has no effect.
			img.compress(Bitmap.CompressFormat.PNG, 90, activity.outputStream);
			activity.showToast("二维码已保存至你的相册，请到相册查看");
			activity.outputStream.close();
			// let the media scanner pick up the saved image so it shows in the gallery
			new MediaScanClient(activity, activity, qrFile);
		} catch (Exception e) {
			Logger.debug("jdoe","filenotfound");
			activity.showToast("保存失败");
			e.printStackTrace();
		}
	}
}
