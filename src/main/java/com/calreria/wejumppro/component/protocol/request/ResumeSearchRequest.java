/*
 * Sends "Resume_Search" for one resume id and maps the reply into a ResumeListRspEntity: the
 * "verified" state plus one Info row for each entry of the "resumes" array. Each row's user id is
 * the MD5 of the current uid. Any exception while building the rows discards the whole result.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.libs.crypto.Md5Digest;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.entity.ResumeListRspEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.util.Logger;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResumeSearchRequest extends ProtocolRequest {

    private String resumeId = "";

    public ResumeSearchRequest(ProtocolCallback callback, String resumeId) {
        super(callback);
        this.resumeId = resumeId;
    }

    @Override
    protected void buildBody() {
        putParam("resumeId", this.resumeId);
    }

    @Override
    protected String buildFuncName() {
        return "Resume_Search";
    }

    @Override
    protected BaseResponse parseResult(JSONObject json) {
        return parseResumeList(json);
    }

    protected ResumeListRspEntity parseResumeList(JSONObject json) {
        if(json==null){
            Logger.log("mira","json 为空");
        }else{
            Logger.log("mira","json = " + json);
        }
        ResumeListRspEntity result = null;
        if (json != null) {
            result = new ResumeListRspEntity();
            try {
                // optInt gives 0 when "verified" is missing.
                result.userState = json.optInt("verified");
                JSONArray item_array = json.optJSONArray("resumes");
                if(item_array==null){
                    Logger.log("mira","json array is empty");
                }
                // A missing "resumes" array is not treated as an error: the result is returned
                // with no rows added.
                if (item_array != null) {
                    int itemCount = item_array.length();
                    // Hashed once, outside the loop, since every row gets the same user id.
                    String hashedUid = Md5Digest.md5(WeJumpProApp.getUid());
                    for (int i = 0; i < itemCount; i++) {
                        Info item = new Info();
                        // optJSONObject returns null for an entry that is not an object; the next
                        // line then throws, and the outer catch turns that into a null result.
                        JSONObject jsonItem = item_array.optJSONObject(i);
                        item.setInfoId(jsonItem.optString("id"));
                        item.setUserId(hashedUid);
                        item.setTitle(jsonItem.optString("t"));
                        item.setUrl(jsonItem.optString("url"));
                        item.setContent(jsonItem.optString("content"));
                        JSONObject jsonItemXG = jsonItem.optJSONObject("xg");
                        if (jsonItemXG != null) {
                            long ts = jsonItemXG.optLong("ts");
                            if (ts > 0L) {
                                // "ts" is in seconds and is scaled to milliseconds, e.g.
                                // 1500000000 becomes 1500000000000. A zero or missing ts leaves
                                // the date unset.
                                item.setDate(new Date(ts * 1000L));
                            }
                        }

                        item.setTag(jsonItem.optString("tags"));
                        item.setExtraStr5(jsonItem.optString("logo"));
                        // "clickable" defaults to 1 when the key is absent.
                        item.setExtraInt8(jsonItem.optInt("clickable", 1));
                        JSONObject jsonStatus = jsonItem.optJSONObject("status");
                        if (jsonStatus != null) {
                            // A row with a "status" object gets state id -1 if that object lacks
                            // "id". A row without "status" leaves the state id and name untouched.
                            int stateId = jsonStatus.optInt("id", -1);
                            String stateName = jsonStatus.optString("name");
                            item.setStateId(stateId);
                            item.setStateName(stateName);
                        }
                        // isExpired is required, because getInt throws and fails the whole list. 0
                        // maps to false and any other value to true.
                        item.setIsExpired(jsonItem.getInt("isExpired") != 0);
                        result.list.add(item);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // One bad row drops every row of the reply, not just itself.
                result = null;
            }
        }
        return result;
    }
}
