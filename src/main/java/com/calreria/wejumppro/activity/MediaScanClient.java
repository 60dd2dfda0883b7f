/*
 * Asks the media scanner to scan one file: the constructor connects, the connected callback starts
 * the scan of the file's absolute path, and the completion callback disconnects.
 */
package com.calreria.wejumppro.activity;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final AppShareActivity activity;

	private File file;
	private MediaScannerConnection scanner;

	public MediaScanClient(AppShareActivity activity, Context context, File f) {

		this.activity = activity;
		this.file = f;
		this.scanner = new MediaScannerConnection(context, this);
		this.scanner.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer the type from the file.
		scanner.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		scanner.disconnect();
	}

}
