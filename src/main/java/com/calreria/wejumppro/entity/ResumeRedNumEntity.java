/*
 * Cached counts of approved and rejected items, both 0 until set. The cache file is
 * ResumeRedNumEntity_ plus the flag key.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseRespEx;

public class ResumeRedNumEntity extends BaseRespEx {
    public static final int TYPE_APPROVED = 1;
    public static final int TYPE_REJECTED = 2;
    
    public int approvedNum = 0;//已审核
    public int rejectedNum = 0;//未通过
    
    @Override
    protected String getCacheFileName(Object flagKey) {
        return "ResumeRedNumEntity_"+flagKey;
    }
}
