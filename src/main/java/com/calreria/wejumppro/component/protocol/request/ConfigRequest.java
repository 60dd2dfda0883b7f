/*
 * Requests "Config" with an empty body and parses the reply into a ConfigEntity. Its identity is
 * the hashed user id, not a value from the reply. The reply fills the numeric limits, a setup tip,
 * the tip and position lists, the selected positions, the job category list, the selected category
 * ids and a help link. Each array is read with optJSONArray and then sized straight away. All five
 * arrays must therefore be present, and a missing one, like any other exception, turns the whole
 * result into null.
 */
package com.calreria.wejumppro.component.protocol.request;

import android.text.TextUtils;

import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.entity.ConfigEntity;
import com.calreria.wejumppro.entity.JobCategoryEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;


import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigRequest extends ProtocolRequest {

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        return this.parseConfig(rspObj);
    }

    public ConfigRequest(ProtocolCallback callback) {
        super(callback);
    }

    @Override
    protected void buildBody() {
    }

    @Override
    protected String buildFuncName() {
        return "Config";
    }

    protected ConfigEntity parseConfig(JSONObject rspObj) {
        ConfigEntity entity = null;
        if (rspObj != null) {
            entity = new ConfigEntity();
            entity.identity = WeJumpProApp.getHashedUid();
            try {
                entity.leftTimes = rspObj.optInt("leftTimes");
                entity.maxCateNums = rspObj.optInt("maxCateNums");
                entity.maxTimes = rspObj.optInt("maxTimes");
                entity.setTips = rspObj.optString("setTips");

                JSONArray tipsArray = rspObj.optJSONArray("tips");
                int tipSize = tipsArray.length();
                // The size check only skips an empty loop. Empty strings are dropped, so ["a",""]
                // gives a single tip.
                if (tipSize > 0) {
                    for (int i = 0; i < tipSize; ++i) {
                        String tip = tipsArray.getString(i);
                        if (!TextUtils.isEmpty(tip)) {
                            entity.tips.add(tip);
                        }
                    }
                }

                JSONArray positions = rspObj.optJSONArray("positions");
                int posSize = positions.length();
                if (posSize > 0) {
                    for (int i = 0; i < posSize; ++i) {
                        String position = positions.getString(i);
                        if (!TextUtils.isEmpty(position)) {
                            entity.positions.add(position);
                        }
                    }
                }

                JSONArray selPositions = rspObj.optJSONArray("selectedPositions");
                posSize = selPositions.length();
                if (posSize > 0) {
                    for (int i = 0; i < posSize; ++i) {
                        String position = selPositions.getString(i);
                        if (!TextUtils.isEmpty(position)) {
                            entity.job_positions_sel.add(position);
                        }
                    }
                }

                JSONArray jclist = rspObj.optJSONArray("jobCategoryList");
                int jsize = jclist.length();
                for (int i = 0; i < jsize; ++i) {
                    JSONObject jc = jclist.optJSONObject(i);
                    if (jc == null) {
                        continue;
                    }
                    // -10000 marks a missing id. An entry is kept only when it has both an id and
                    // a non-empty name, so {"id":5} and {"name":"x"} are both skipped.
                    final int id = jc.optInt("id", -10000);
                    final String name = jc.optString("name", "");
                    if (id == -10000 || TextUtils.isEmpty(name)) {
                        continue;
                    }
                    JobCategoryEntity jobCategory = new JobCategoryEntity();
                    jobCategory.id = id;
                    jobCategory.name = name;
                    entity.job_category.add(jobCategory);
                }

                JSONArray jobcates = rspObj.optJSONArray("cates");
                jsize = jobcates.length();
                for (int i = 0; i < jsize; ++i) {
                    // Each element is read as text and parsed as an integer, so a non-numeric
                    // entry fails the whole parse. Negative ids are left out: ["3","-1"] gives
                    // [3].
                    final String cate = jobcates.optString(i);
                    final int categoryId = Integer.valueOf(cate);
                    if (categoryId > -1) {
                        entity.job_categorys_sel.add(categoryId);
                    }
                }

                // Stamped with the parse time in milliseconds, unlike the seconds used in
                // CommonRequest.
                entity.time = System.currentTimeMillis();
                entity.helpUrl = rspObj.optString("helpUrl");
            } catch (Exception e) {
                entity = null;
            }
        }
        return entity;
    }

}
