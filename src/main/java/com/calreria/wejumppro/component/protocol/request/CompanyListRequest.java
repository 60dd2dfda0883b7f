/*
 * Requests "CompanyList" with a lastTime value and parses the "list" array of the reply into
 * Company rows inside a CompanyListRspEntity. Parsing is all or nothing: a missing "list", or an
 * element that is not an object, makes the whole result null instead of a partial list.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.dao.Company;
import com.calreria.wejumppro.entity.CompanyListRspEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyListRequest extends ProtocolRequest {

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        return parseCompanyList(rspObj);
    }

    /**
     * Sent unchanged as the "lastTime" parameter.
     */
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

    protected CompanyListRspEntity parseCompanyList(JSONObject rspObj) {
        CompanyListRspEntity entity = null;
        if (rspObj != null) {
            entity = new CompanyListRspEntity();
            try {
                JSONArray companyArr = rspObj.getJSONArray("list");
                int companySize = companyArr.length();
                JSONObject companyObj;
                Company company;
                for (int i = 0; i < companySize; ++i) {
                    company = new Company();
                    companyObj = companyArr.getJSONObject(i);
                    company.setCpname(companyObj.optString("name"));
                    company.setCpemail(companyObj.optString("email"));
                    company.setCpmatch(companyObj.optString("match"));
                    company.setCpid(companyObj.optInt("id"));
                    // The reply's "isAdd" value is stored in the Company's position field.
                    company.position = companyObj.optInt("isAdd");
                    // Companies without a positive id are dropped. A missing "id" reads as 0, so
                    // {"name":"x"} is skipped.
                    if (company.getCpid() > 0) {
                        entity.list.add(company);
                    }
                }
            } catch (Exception e) {
                // The exception message is logged under the "applog" tag before null is returned.
                Logger.debug("applog", e.getMessage());
                entity = null;
            }
        }

        return entity;
    }

}
