/*
 * A serializable response base that saves itself to a file cache and reads itself back. A subclass
 * names each cache entry through getCacheFileName, and identity is the key passed to that name for
 * loads and saves. The file path is getCachePath() plus "/" plus the MD5 of that name. Subclasses
 * may override the directory, the expiry window and whether ObjectFileUtil's encrypted read and
 * write are used. Saving and loading consult the same flag, so they agree on the format.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.libs.util.ObjectFileUtil;
import com.calreria.libs.crypto.Md5Digest;
import com.calreria.wejumppro.config.CacheKeys;

import java.io.File;

public abstract class BaseRespEx extends BaseResponse {

    private static final long serialVersionUID = -1319035826970514488L;

    /**
     * 是否有更多数据
     */
    public boolean mHasMore;

    public String mAttachInfo = "";

    /**
     * Every instance makes sure the cache directory exists, including the temporary instance
     * created by the static getCacheData.
     */
    public BaseRespEx() {
        File destDir = new File(getCachePath());
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    /**
     * Age is measured from respDate, which is set when the object is built. A cached copy keeps
     * its serialized respDate, so its age counts from when it was first built.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - respDate > getExpiredDuration();
    }

    /**
     * Returns null when the subclass gives no file name for identity, or when the read or the cast
     * fails.
     */
    public BaseRespEx getCacheData() {
        BaseRespEx entity = null;
        if (getCacheFileName(identity) == null) {
            return entity;
        }
        try {
            if (isSavedWithEncryption()) {
                entity = (BaseRespEx) ObjectFileUtil.readEncryptedObject(getCacheFilePath(identity));
            } else {
                entity = (BaseRespEx) ObjectFileUtil.readObject(getCacheFilePath(identity));
            }
        } catch (Exception e) {
        }
        return entity;
    }

    /**
     * Needs a public no-arg constructor on entityClass. Any failure, including a class that is not a
     * BaseRespEx, returns null.
     */
    public static BaseRespEx getCacheData(Class<?> entityClass, String key) {
        BaseRespEx entity = null;
        if (entityClass != null) {
            try {
                entity = (BaseRespEx) entityClass.newInstance();
                entity.identity = key;
                entity = entity.getCacheData();
            } catch (Exception e) {
                entity = null;
            }
        }
        return entity;
    }

    /**
     * Writes nothing and returns false when the subclass gives no file name for identity.
     * Otherwise it returns ObjectFileUtil's result.
     */
    public boolean saveCacheData() {
        if (getCacheFileName(identity) == null) {
            return false;
        }
        if (isSavedWithEncryption()) {
            return ObjectFileUtil.saveEncryptedObject(this, getCacheFilePath(identity));
        }
        return ObjectFileUtil.saveObject(this, getCacheFilePath(identity));
    }

    public boolean delete(String key) {
        File file = new File(getCacheFilePath(key));
        return file.delete();
    }

    protected String getCachePath() {
        return CacheKeys.responseCachePath;
    }

    /**
     * 需要的话提供每个缓存文件特定的名字
     */
    protected abstract String getCacheFileName(Object key);

    private String getCacheFilePath(String key) {
        return getCachePath() + "/" + Md5Digest.md5(getCacheFileName(key));
    }

    protected long getExpiredDuration() {
        // 1000 * 60 * 60 * 24 * 2 = 172,800,000 ms, which is two days and still fits in an int.
        return 1000 * 60 * 60 * 24 * 2;
    }

    protected boolean isSavedWithEncryption() {
        return false;
    }

}
