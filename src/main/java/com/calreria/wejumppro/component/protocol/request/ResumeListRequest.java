/*
 * Requests "GetResumes" for a page marker, a category and a tab, and turns each returned resume
 * into an Info row inside a ResumeListRspEntity. The request's category, position and tab are
 * copied onto the result, and category and tab are also copied onto every row, so each row shows
 * which list it came from. Tags arrive as a JSON string, which parseTags unpacks into experience,
 * gender, age and location fields. A failure anywhere in the main loop makes the whole page null.
 * A failure inside parseTags only leaves that row's tag fields unset.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.libs.crypto.Md5Digest;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.entity.ResumeListRspEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResumeListRequest extends ProtocolRequest {

    private long lastTime = 0L;
    /**
     * "-1" means no category filter and "0" means the default tab. Either value leaves its
     * parameter out of the body.
     */
    private String category = "-1";
    private String tab = "0";
    private String position = "";

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        return this.parseResumes(rspObj);
    }

    public ResumeListRequest(ProtocolCallback callback, long lastTime, String category, String position, String tab) {
        super(callback);
        this.lastTime = lastTime;
        // A category that fails isNotEmpty becomes "-1".
        this.category = !NullOrEmptyChecks.isNotEmpty(category) ? "-1" : category;
        this.position = position;
        this.tab = tab;
    }

    @Override
    protected void buildBody() {
        // lastTime is sent as text. tab is sent as a number, so a non-numeric tab throws here.
        putParam("lastTime", lastTime + "");
        if (!"-1".equals(category)) {
            putParam("category", category);
        }
        if (!"0".equals(tab)) {
            putParam("tab", Integer.valueOf(tab));
        }
    }

    @Override
    protected String buildFuncName() {
        return "GetResumes";
    }

    protected ResumeListRspEntity parseResumes(JSONObject rspObj) {
        ResumeListRspEntity rcEntity = null;
        if (rspObj != null) {
            rcEntity = new ResumeListRspEntity();
            rcEntity.tab = tab;
            rcEntity.category = category;
            rcEntity.position = position;

            // Multiplied by 1000 before it is stored, so 1500 becomes 1500000.
            rcEntity.lastTime = lastTime * 1000l;
            
            try {
                rcEntity.userState = rspObj.optInt("verified");
                JSONArray resumeArr = rspObj.optJSONArray("resumes");
                // A missing "resumes" array gives an entity with an empty list, not null.
                if (resumeArr != null) {
                    int resumeSize = resumeArr.length();
                    Info resume;
                    // Every row is tagged with the MD5 of the current uid, which is computed once
                    // per page.
                    String userId = Md5Digest.md5(WeJumpProApp.getUid());
                    JSONObject resumeObj;
                    for (int i = 0; i < resumeSize; ++i) {
                        resume = new Info();
                        // Each element must be an object, because the next line calls it directly.
                        resumeObj = resumeArr.optJSONObject(i);
                        resume.setInfoId(resumeObj.optString("id"));
                        resume.setUserId(userId);
                        resume.setTitle(resumeObj.optString("t"));
                        resume.setUrl(resumeObj.optString("url"));
                        JSONObject xg = resumeObj.optJSONObject("xg");
                        if (xg != null) {
                            long ts = xg.optLong("ts");
                            // "ts" is converted from seconds to milliseconds. A value of 0, or a
                            // missing value, leaves the date unset.
                            if (ts > 0) {
                                resume.setDate(new Date(ts * 1000));
                            }
                        }
                        resume.setTag(resumeObj.optString("tags"));

                        parseTags(resume);

                        resume.setContent(resumeObj.optString("content"));
                        resume.setExtraStr5(resumeObj.optString("logo"));
                        resume.setExtraStr7(resumeObj.optString("form"));
                        // A row counts as clickable (1) unless the reply sends "clickable".
                        resume.setExtraInt8(resumeObj.optInt("clickable", 1));

                        // 增加补充说明
                        resume.setExtraStr6(resumeObj.optString("addition"));

                        JSONObject statusObj = resumeObj.optJSONObject("status");
                        // add status
                        if (statusObj != null) {
                            // A status without an id stores -1.
                            int stateId = statusObj.optInt("id", -1);
                            String stateName = statusObj.optString("name");

                            resume.setStateId(stateId);
                            resume.setStateName(stateName);
                        }
                        // "isExpired" is required, and any non-zero value marks the row as
                        // expired.
                        resume.setIsExpired(resumeObj.getInt("isExpired") != 0);
                        resume.setExtra(resumeObj.optString("remark"));

                        // tab must be numeric here too, or the whole page fails.
                        resume.setType(Integer.valueOf(tab));

                        resume.setExtraInt9(resumeObj.optInt("isXrg"));

                        resume.setGender(resumeObj.optString("gender"));

                        // 表示简历所属的分类
                        resume.setExtraStr4(category);

                        rcEntity.list.add(resume);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                rcEntity = null;
            }
        }

        return rcEntity;
    }

    /**
     * Runs after setTag, so it reads the raw tag string just stored. Empty tags leave the row
     * unchanged.
     */
    private void parseTags(Info resume) {
        try {
            final String tagStr = resume.getTag();
            if (!NullOrEmptyChecks.isNotEmpty(tagStr)) {
                return;
            }
            JSONArray tagArray = new JSONArray(tagStr);
            final int len = tagArray.length();
            JSONObject item;

            String age = null;
            String location = null;
            String gender = "";
            int exp = 0;

            for (int i = 0; i < len; ++i) {
                item = tagArray.getJSONObject(i);

                final int id = item.optInt("tagType");
                final String tag = item.optString("value");
                // Tag types: 0 is experience as an integer, 1 is gender and its values are
                // concatenated, 2 is age, and 3 is location, where the last value wins. Other
                // types are ignored. For example,
                // [{"tagType":0,"value":"3"},{"tagType":2,"value":"25"}] sets extraInt0 to 3 and
                // extraStr2 to "25".
                switch (id) {
                case 0:
                    exp = Integer.valueOf(tag);
                    break;
                case 1:
                    gender += tag;
                    break;
                case 2:
                    age = tag;
                    break;
                case 3:
                    location = tag;
                    break;
                }
            }
            // Fields are written only after the loop, so one bad element, such as a non-numeric
            // experience, leaves every tag field unset. An experience of 0 is not stored.
            if (exp > 0) {
                resume.setExtraInt0(exp);
            }
            if (NullOrEmptyChecks.isNotEmpty(gender)) {
                resume.setExtraStr1(gender);
            }
            if (NullOrEmptyChecks.isNotEmpty(age)) {
                resume.setExtraStr2(age);
            }
            if (NullOrEmptyChecks.isNotEmpty(location)) {
                resume.setExtraStr3(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
