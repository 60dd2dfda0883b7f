/*
 * Response carrying a resumeUrl string and an info string, both null until filled.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;

/**
 *简历分享 
 */
public class ResumeShareEntity  extends BaseResponse {

    private static final long serialVersionUID = 5034453256964404435L;
    
    public String resumeUrl;
    public String info;
    
   
}
