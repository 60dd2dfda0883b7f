/*
 * Builds the "AppInit" protocol call, which always sends env 0, and turns its JSON reply into an
 * AppInitEntity. The reply's version, update, launch-picture and recruit fields are copied
 * straight across, and the "stats" value goes into the entity's extras. The "hosts" array becomes
 * a map from key to ip. If that map has an entry under RequestManager.ipEnvironmentKey, parsing
 * also passes that ip to the RequestManager singleton, so parsing changes shared state as well as
 * returning an entity.
 */
package com.calreria.wejumppro.component.protocol.request;

import android.text.TextUtils;

import com.calreria.wejumppro.entity.AppInitEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.protocol.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInitRequest extends ProtocolRequest {

	private String tag = "";

	@Override
	protected BaseResponse parseResult(JSONObject rspObj) {
		return this.parseAppInit(rspObj);
	}

	public AppInitRequest(ProtocolCallback callback, boolean dontCare) {
		super(callback, dontCare);
	}

	@Override
	protected void buildBody() {
		putParam("env", 0);
	}

	@Override
	protected String buildFuncName() {
		return "AppInit";
	}

	/**
	 * A null reply gives null. The "hosts" array is required, because its length is read straight
	 * away. Any exception, including a missing "hosts", makes the whole result null.
	 */
	protected AppInitEntity parseAppInit(JSONObject rspObj) {
		AppInitEntity entity = null;
		if (rspObj != null) {
			entity = new AppInitEntity();
			try {
				entity.mCheckVersion = rspObj.optInt("checkVersion");
				entity.mUpdateInfo = rspObj.optString("updateInfo");
				entity.mUpdateUrl = rspObj.optString("updateUrl");
				entity.mLaunchPic = rspObj.optString("launchPic");
				entity.recruitTips = rspObj.optString("recruitTips");

				entity.addExtra("stats", rspObj.optInt("stats", 0));
				

				JSONArray hostArray = rspObj.optJSONArray("hosts");
				for (int i = 0; i < hostArray.length(); ++i) {
					JSONObject obj = hostArray.optJSONObject(i);
					if (obj == null) {
						continue;
					}
					final String key = obj.optString("key", "");
					final String value = obj.optString("ip", "");
					// An entry needs both a non-empty "key" and a non-empty "ip". For example,
					// {"key":"a"} adds nothing to the map.
					if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
						continue;
					}
					entity.mHostMap.put(key, value);
				}
				if (entity.mHostMap.containsKey(RequestManager.ipEnvironmentKey)) {
					RequestManager.getInstance().setCurrentIp((String) entity.mHostMap.get(RequestManager.ipEnvironmentKey));
				}
			} catch (Exception e) {
				entity = null;
			}
		}
		return entity;
	}

}
