package com.calreria.wejumppro.infolist;

import android.content.Intent;
import android.view.View;


	/**
	 * Opens the latest search result in a web view and closes the search dialog. latestInfo is
	 * read at click time, and onSuccess sets it before attaching this listener.
	 */
	class ResumeWebListener implements View.OnClickListener {
		final HomeFragment home;
		ResumeWebListener(HomeFragment home) {
			this.home = home;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent().setClassName(home.getActivity(), "com.calreria.wejumppro.activity.CommonWebviewActivity");
			intent.putExtra("title",home.latestInfo.getTitle());
			intent.putExtra("url", home.latestInfo.getUrl());
			intent.putExtra("id", home.latestInfo.getInfoId());
			home.startActivity(intent);
			home.dialog.cancel();
		}
	}
