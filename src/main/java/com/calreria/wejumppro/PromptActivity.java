/*
 * Shows the intent's "msg" text in a dialog-style activity that neither the back key nor an
 * outside touch closes. The confirm button opens the "url" extra in a viewer. It and the close
 * area both launch the main tab first when the "flag" extra equals the forced status, then finish.
 */
package com.calreria.wejumppro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.entity.AppInitEntity;

/**
 * PromptActivity treated as a Pop up dialog
 * 
 * 
 */
public class PromptActivity extends Activity implements View.OnClickListener {
	private int actionFlag = 0;
	private String targetUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prompt);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setFinishOnTouchOutside(false);
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			String msg = intent.getStringExtra("msg");
			TextView text = (TextView) findViewById(R.id.tv);
			text.setText(msg);

			// Without a "flag" extra the current value, 0, stays.
			actionFlag = intent.getIntExtra("flag", actionFlag);
			targetUrl = intent.getStringExtra("url");
		}

		findViewById(R.id.mCloseLayout).setOnClickListener(this);
		findViewById(R.id.mSureBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mSureBtn:
			// Any exception while parsing or starting the view intent is swallowed before finish
			// runs, so the dialog stays open.
			try {
				Uri uri = Uri.parse(targetUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

				if (actionFlag == AppInitEntity.CHECK_VERSION_STATUS_FORCE)
					WeJumpProApp.launchMainTab(this);
				finish();
			} catch (Exception e) {
			}
			break;

		case R.id.mCloseLayout:
			if (actionFlag == AppInitEntity.CHECK_VERSION_STATUS_FORCE)
				WeJumpProApp.launchMainTab(this);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back presses.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
