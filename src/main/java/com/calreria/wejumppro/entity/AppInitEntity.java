/*
 * Holds the startup response, including version-check status and update details, and caches it in
 * one encrypted file. An extra string doubles as a small JSON key/value store. Every accessor
 * reparses that string, and addExtra writes it back.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseRespEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端启动时获取此Entity，包括终端设置
 */
public class AppInitEntity extends BaseRespEx {

	
	private static final long serialVersionUID = 1482347654701455719L;
	public static final int CHECK_VERSION_STATUS_NORMAL = 0x00;
	public static final int CHECK_VERSION_STATUS_UPDATE = 0x01;
	public static final int CHECK_VERSION_STATUS_FORCE = 0x02;
	
	public static final String EXTRA_KEY_STATS = "stats";
	
	/**
	 * 推荐入口
	 */
	public static final String EXTRA_KEY_REC_NOTICE = "rec_notice";

	public static final int INVITE_CODE_DISABLE = 0;
	public static final int INVITE_CODE_ENABLE = 1;
	
	public String mCurIP = "";
	public String mUpdateUrl;
	public String mUpdateInfo;
	public String mLaunchPic;
	public String recruitTips = "";
	public int status = 0;
	
	public String extra = "";
	
	public Map mHostMap = new HashMap();

	public int mCheckVersion = CHECK_VERSION_STATUS_NORMAL;//0 不需要更新 1 需要更新 2 需要强制更新
	
	/**
	 * This override and the fixed file name below make every instance share a single cache file,
	 * app_init_info, whatever flagKey is passed.
	 */
	@Override
	protected boolean isSavedWithEncryption() {
		return true;
	}
	
	@Override
	protected String getCacheFileName(Object flagKey) {
		return "app_init_info";
	}
	
	/**
	 * Reads that single cached copy back and casts it. getCacheFileName ignores the key passed
	 * here.
	 */
	public static AppInitEntity getCache() {
		return (AppInitEntity) getCacheData(AppInitEntity.class, "");
	}
	
	/**
	 * If extra does not parse as a JSON object, the catch substitutes an empty one, so bad content
	 * reads as having no keys.
	 */
	private JSONObject parseExtra() {
		JSONObject extraJo = null;
		try {
			extraJo = new JSONObject(extra);
		} catch (Exception e) {
			extraJo = new JSONObject();
		}
		return extraJo;
	}
	
	/**
	 * Parses extra, puts the key, and serialises the result back into extra, overwriting any
	 * earlier value for that key. If extra held text that was not a JSON object, that text is lost
	 * and only the new key remains.
	 */
	public void addExtra(String key, Object value) {
		JSONObject extraJo = parseExtra();
		if (null != extraJo) {
			try {
				extraJo.put(key, value);
				extra =  extraJo.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns 0 when the key is missing. For example, extra {"stats":2} gives 2 for "stats", and
	 * {} gives 0.
	 */
	public int getIntExtra(String key) {
		int value = 0;
		JSONObject extraJo = parseExtra();
		if (null != extraJo) {
			value = extraJo.optInt(key, 0);
		}
		return value;
	}
	
	public String getStringExtra(String key) {
		String value = "";
		JSONObject extraJo = parseExtra();
		if (null != extraJo) {
			value = extraJo.optString(key, "");
		}
		return value;
	}
	
	/**
	 * With extra {"stats":1} this returns true. With the key absent it reads 0 and returns false.
	 */
	public boolean isStats() {
		return getIntExtra(EXTRA_KEY_STATS) > 0;
	}
	
}
