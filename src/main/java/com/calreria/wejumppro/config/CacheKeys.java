/*
 * Holds the cache key strings, each the Md5Digest.md5 of a fixed label. Global keys are final and
 * computed at class load. Per-user keys are mutable static fields set by resetUserKeys, first from
 * the static block and again on each later call; each one is the label digest followed by
 * WeJumpProApp.getHashedUid(). Cache paths come from the application instance's cache directory.
 */
package com.calreria.wejumppro.config;

import com.calreria.libs.crypto.Md5Digest;
import com.calreria.wejumppro.app.WeJumpProApp;

public class CacheKeys {
    
    public final static String deviceKey = Md5Digest.md5("DEVICE");       	
    public final static String customBackgroundUriKey = Md5Digest.md5("CUSTOM_BACKGROUP_URI");

	
	public final static String idcKey = Md5Digest.md5("IDC");								
	public final static String guideKey= Md5Digest.md5("GUIDE");							
	public final static String pushKey= Md5Digest.md5("PUSH");								
	public final static String pushReqCountKey= Md5Digest.md5("PUSH_REQ_COUNT");
	
	public final static String companyListKey= Md5Digest.md5("COMPANYLIST");
	public final static String companyListLastTimeKey= Md5Digest.md5("COMPANYLIST_LASTTIME");
	/**
	 * Per-user keys append the hashed uid of the user logged in now. Token sets them again whenever
	 * it saves or deletes the login, so another user never reads or writes under the old uid.
	 */
	public static String authStateKey, authStateNameKey, appKefuSharedNameKey, appKefuSharedCountKey,
			resumeTimeoutNameKey, resumeTimeoutMasterKey, resumeTimeoutApplyKey, resumeTimeoutApprovedKey,
			resumeTimeoutRejectKey, resumeTimeoutFavKey, xgPushClickNameKey, xgPushClickTabKey,
			xgPushClickIsXrgKey, xgPushClickUrlKey, xgPushClickResumeStatusKey, resumeOfferInformationKey;

	static {
		// Static initializers run in textual order, so the per-user keys are set after the final
		// keys above and before cacheDirPath.
		resetUserKeys();
	}

	/**
	 * The uid is read once per key. For example, authStateKey becomes the digest of "AUTH_STATE"
	 * directly followed by the current hashed uid, with no separator.
	 */
	public static void resetUserKeys() {
		authStateKey= Md5Digest.md5("AUTH_STATE")+WeJumpProApp.getHashedUid();
		authStateNameKey= Md5Digest.md5("AUTH_STATE_NAME")+WeJumpProApp.getHashedUid();
		appKefuSharedNameKey = Md5Digest.md5("APPKEFU_SHARED_NAME")+WeJumpProApp.getHashedUid();
		appKefuSharedCountKey= Md5Digest.md5("APPKEFU_SHARED_COUNT_KEY")+WeJumpProApp.getHashedUid();

		resumeTimeoutNameKey = Md5Digest.md5("RESUME_TIMEOUT_NAME")+WeJumpProApp.getHashedUid();
		resumeTimeoutMasterKey= Md5Digest.md5("RESUME_TIMEOUT_MASTER_KEY")+WeJumpProApp.getHashedUid();
		resumeTimeoutApplyKey= Md5Digest.md5("RESUME_TIMEOUT_APPLY_KEY")+WeJumpProApp.getHashedUid();
		resumeTimeoutApprovedKey= Md5Digest.md5("RESUME_TIMEOUT_APPROVED_KEY")+WeJumpProApp.getHashedUid();
		resumeTimeoutRejectKey= Md5Digest.md5("RESUME_TIMEOUT_REJECT_KEY")+WeJumpProApp.getHashedUid();
		resumeTimeoutFavKey= Md5Digest.md5("RESUME_TIMEOUT_FAV_KEY")+WeJumpProApp.getHashedUid();

		xgPushClickNameKey = Md5Digest.md5("XG_PUSH_CLICK_NAME")+WeJumpProApp.getHashedUid();
		xgPushClickTabKey= Md5Digest.md5("XG_PUSH_CLICK_TAB_KEY")+WeJumpProApp.getHashedUid();
		xgPushClickIsXrgKey= Md5Digest.md5("XG_PUSH_CLICK_ISXRG_KEY")+WeJumpProApp.getHashedUid();
		xgPushClickUrlKey= Md5Digest.md5("XG_PUSH_CLICK_URL_KEY")+WeJumpProApp.getHashedUid();
		xgPushClickResumeStatusKey= Md5Digest.md5("XG_PUSH_CLICK_RESUME_STATUS_KEY")+WeJumpProApp.getHashedUid();

		resumeOfferInformationKey= Md5Digest.md5("RESUME_OFFER_INFORMATION_KEY")+WeJumpProApp.getHashedUid();
	}
	
    /**
     * This is evaluated at class load, so WeJumpProApp.instance must already be set when this
     * class is first used.
     */
    public final static String cacheDirPath=WeJumpProApp.instance.getCacheDir().getAbsolutePath();
    /**
     * This field is not final, so it can be reassigned; by default it is the "file2" entry in the
     * cache directory.
     */
    public static String responseCachePath=cacheDirPath+"/file2";


}
