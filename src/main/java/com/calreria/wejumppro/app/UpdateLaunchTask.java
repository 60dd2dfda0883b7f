/*
 * Opens PromptActivity with the update message, the check-version flag and the URL from the
 * app-init reply. It runs after the delay AppInitCallback chose.
 */
package com.calreria.wejumppro.app;

import android.content.Intent;

import com.calreria.wejumppro.PromptActivity;
import com.calreria.wejumppro.entity.AppInitEntity;

class UpdateLaunchTask implements Runnable {
	final AppInitEntity entity;
	final AppInitCallback owner;
	

	UpdateLaunchTask(AppInitCallback owner, AppInitEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(WeJumpProApp.instance, PromptActivity.class);
		intent.putExtra("msg", entity.mUpdateInfo);
		intent.putExtra("flag", entity.mCheckVersion);
		intent.putExtra("url", entity.mUpdateUrl);

		// NEW_TASK is needed because the activity is started from the Application context rather
		// than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		WeJumpProApp.instance.startActivity(intent);
	}
}
