/*
 * Keeps an InfoListFragment's list current: time ticks and clock changes refresh it so relative
 * times stay right, and a resume-request success broadcast records that resume's URL in deleteUrl
 * when it belongs to a listed Info.
 */
package com.calreria.wejumppro.infolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.util.Logger;

class ResumeReceiver extends BroadcastReceiver {
	final InfoListFragment fragment;
	ResumeReceiver(InfoListFragment fragment) {
        super();
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED) ||
				intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			// 更新时间
			fragment.updateListState(null);
		}else if(intent.getAction().equals("intent.action.resume_req_sucess")){
			Logger.log("alice", "action_resume_req_sucess");
			String url = intent.getStringExtra("resumeUrl");
			// The search stops at the first Info with this URL; the stored value is the URL
			// itself.
			if(url.length()!=0){
				for(Info info:fragment.infos){
					if(info.getUrl().equals(url)){
						fragment.deleteUrl = url;
						break;
					}
				}
			}
		}
	}

}
