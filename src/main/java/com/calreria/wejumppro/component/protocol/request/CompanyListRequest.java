package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.dao.Company;
import com.calreria.wejumppro.entity.CompanyListRspEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the company list changed since lastTime.
 */
public class CompanyListRequest extends ProtocolRequest {

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        return parseCompanyList(rspObj);
    }

    private int lastTime;

    public CompanyListRequest(ProtocolCallback callback, int lastTime) {
        super(callback);
        this.lastTime = lastTime;
    }

    @Override
    protected void buildBody() {
        putParam("lastTime", lastTime);
    }

    @Override
    protected String buildFuncName() {
        return "CompanyList";
    }

    /**
     * Returns null on a null rspObj or on any parse failure, which is logged.
     */
    protected CompanyListRspEntity parseCompanyList(JSONObject rspObj) {
        CompanyListRspEntity entity = null;
        if (rspObj != null) {
            entity = new CompanyListRspEntity();
            try {
                // list is required; a missing array fails the whole parse.
                JSONArray resumeArr = rspObj.getJSONArray("list");
                int resumeSize = resumeArr.length();
                JSONObject resumeObj;
                Company resume;
                for (int i = 0; i < resumeSize; ++i) {
                    resume = new Company();
                    // Every element must be a JSON object, or the whole list is dropped.
                    resumeObj = resumeArr.getJSONObject(i);
                    resume.setCpname(resumeObj.optString("name"));
                    resume.setCpemail(resumeObj.optString("email"));
                    resume.setCpmatch(resumeObj.optString("match"));
                    resume.setCpid(resumeObj.optInt("id"));
                    // The isAdd flag is stored in the position field.
                    resume.position = resumeObj.optInt("isAdd");
                    // A missing id reads as 0, so companies without a positive id are left out.
                    if (resume.getCpid() > 0) {
                        entity.list.add(resume);
                    }
                }
            } catch (Exception e) {
                Logger.debug("applog", e.getMessage());
                entity = null;
            }
        }

        return entity;
    }

}
