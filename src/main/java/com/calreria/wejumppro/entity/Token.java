/*
 * Persists the login token as a serialized object file and reads it back. getCacheToken moves a
 * copy found at the legacy path to the current path. Tokens found more than six calendar months
 * old are deleted. Saving or deleting also resets app-wide token, cache-directory and cache-key
 * state.
 */
package com.calreria.wejumppro.entity;

import com.calreria.libs.util.ObjectFileUtil;
import com.calreria.libs.crypto.Md5Digest;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.cache.CacheDirs;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.util.AppUtils;

import java.io.File;
import java.util.Calendar;

public class Token extends BaseResponse {

	private static final long serialVersionUID = 6588338994376109717L;
	public static final String mCachePath = CacheDirs.cacheDir;
	/**
	 * This value is computed when the class is first loaded, so WeJumpProApp.instance must already
	 * be set by then.
	 */
	public static final String mCachePath2 = WeJumpProApp.instance
			.getCacheDirPath() + "/";
	public static final String mCacheFilePath = mCachePath + "/tk.ser";
	public static final String mCacheFilePath2 = mCachePath2
			+ Md5Digest.md5("token");

	public String token;
	private String uuid = "";
	public String uid = "";
	public String phone = null;

	public boolean isValid() {
		boolean ret = true;
		Calendar cal_now = Calendar.getInstance();
		Calendar cal_old = Calendar.getInstance();
		cal_now.setTimeInMillis(System.currentTimeMillis());
		// Counts whole calendar months and ignores days. A token from January of one year still
		// counts 6 in July and stays valid, but counts 7 in August and is deleted.
		cal_old.setTimeInMillis(respDate);
		// 超过6个月的token失效
		int months = (cal_now.get(Calendar.YEAR) - cal_old.get(Calendar.YEAR)) * 12
				+ cal_now.get(Calendar.MONTH) - cal_old.get(Calendar.MONTH);
		if (months > 6) {
			delete();
			ret = false;
		}
		return ret;
	}

	public boolean saveToCache() {
		return writeCache(true);
	}

	private boolean writeCache(boolean reloadToken) {
		File f = new File(mCachePath2);
		if (!f.exists()) {
			f.mkdirs();
		}
		// The device id is rebuilt just before each write, so the file stores the id of the device
		// that wrote it.
		uuid = AppUtils.buildDeviceUuid();
		boolean ret = ObjectFileUtil.writeObject(this, mCacheFilePath2);
		// The migration in getCacheToken passes false, so only saveToCache triggers the app token
		// reload and the cache resets.
		if (ret && reloadToken) {
			WeJumpProApp.reloadToken();
			CacheDirs.init();
			CacheKeys.resetUserKeys();
		}
		return ret;
	}

	public static boolean delete_old() {
		File f = new File(mCacheFilePath);
		boolean ret = f.delete();
		if (ret) {
			WeJumpProApp.setToken(null);
			CacheDirs.init();
			CacheKeys.resetUserKeys();
		}
		return ret;
	}

	public static boolean delete() {
		File f = new File(mCacheFilePath2);
		boolean ret = f.delete();
		if (ret) {
			WeJumpProApp.setToken(null);
			CacheDirs.init();
			CacheKeys.resetUserKeys();
		}
		return ret;
	}

	public static Token getCacheToken() {
		Token token = null;
		try {
			File f = new File(mCacheFilePath);
			if (f.exists()) {
				token = (Token) ObjectFileUtil.readLegacyObject(mCacheFilePath);
			}

			if (token != null) {
				// 生成新路径下的token缓存
				token.writeCache(false);
				// 删除旧路径下的token缓存
				delete_old();
			} else {
				token = (Token) ObjectFileUtil.readObject(mCacheFilePath2);
			}

			// A freshly migrated token is also age-checked. An expired one is deleted from the
			// current path, and null is returned.
			if (token != null && !token.isValid()) token = null;
		} catch (Exception e) {
			// 出错时返回当前已读取的结果
		}
		return token;
	}
}
