/*
 * Fetches one resume by its URL through "Msg_Item" and parses it into a FormEntity holding the
 * resume content and an action form. The "resume" and "form" blocks are each optional. Inside a
 * block that is present, most keys are read with strict getters, so one missing key fails the
 * whole parse. On any exception the method prints a stack trace and returns null, never a partly
 * filled entity.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.entity.CategoryNode;
import com.calreria.wejumppro.entity.ContactFields;
import com.calreria.wejumppro.entity.FormEntity;
import com.calreria.wejumppro.entity.NameHolder;
import com.calreria.wejumppro.entity.ProfileFields;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgItemRequest extends ProtocolRequest {

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        return this.parseFormItem(rspObj);
    }

    /**
     * Sent as the "resumeUrl" parameter and copied to the parsed entity's url.
     */
    private String resumeUrl;

    public MsgItemRequest(ProtocolCallback callback, String resumeUrl) {
        super(callback);
        this.resumeUrl = resumeUrl;
    }

    @Override
    protected void buildBody() {
        putParam("resumeUrl", resumeUrl);
    }

    @Override
    protected String buildFuncName() {
        return "Msg_Item";
    }

    protected FormEntity parseFormItem(JSONObject rspObj) {
        FormEntity entity = null;
        if (rspObj != null) {
            entity = new FormEntity();
            try {
                entity.url = resumeUrl;

                entity.verified = rspObj.optInt("verified");

                final JSONObject form = rspObj.optJSONObject("form");
                final JSONObject resume = rspObj.optJSONObject("resume");

                // parse resume
                if (resume != null) {
                    // Every key read here with getInt or getString is required. Only "sex" and
                    // "isFav" may be absent.
                    entity.id = resume.getInt("id");
                    entity.jobName = resume.getString("jobName");
                    entity.intro = resume.getString("intro");
                    entity.name = resume.getString("name");
                    entity.phone = resume.getString("phone");
                    entity.position = resume.getString("position");
                    entity.expectedPostion = resume.getString("expectedPostion");
                    entity.expectedSalary = resume.getString("expectedSalary");
                    entity.isWorking = resume.getString("isWorking");
                    entity.addition = resume.getString("addition");
                    entity.sex = resume.optString("sex");

                    entity.isFav = resume.optInt("isFav");

                    // Both the "work" and "edu" arrays must exist, though either may be empty.
                    JSONArray works = resume.getJSONArray("work");
                    JSONArray educations = resume.getJSONArray("edu");

                    for (int i = 0; i < works.length(); ++i) {
                        JSONObject work = works.getJSONObject(i);
                        // Work entries reuse ContactFields with different meanings: "time" goes to
                        // email, "job" to phone and "desc" to address. Code that reads mWorkList
                        // has to use the same mapping.
                        ContactFields field = new ContactFields();
                        field.email = work.getString("time");
                        field.name = work.getString("name");
                        field.phone = work.getString("job");
                        field.address = work.getString("desc");
                        entity.mWorkList.add(field);
                    }
                    for (int i = 0; i < educations.length(); ++i) {
                        JSONObject edu = educations.getJSONObject(i);
                        // Education entries reuse ProfileFields in the same way: "time" goes to
                        // email, "major" to position and "degree" to phone.
                        ProfileFields field = new ProfileFields();
                        field.email = edu.getString("time");
                        field.name = edu.getString("name");
                        field.position = edu.getString("major");
                        field.phone = edu.getString("degree");
                        entity.mEduList.add(field);
                    }
                }

                // parse inputs
                if (form != null) {
                    // "action", "title", "buttonMsg", "resumeStatus" and "inputList" are required,
                    // while "disabled" defaults to 0.
                    entity.action = form.getString("action");
                    entity.title = form.getString("title");
                    entity.disable = form.optInt("disabled");

                    entity.buttonMsg = form.getString("buttonMsg");
                    entity.resumeStatus = form.getInt("resumeStatus");

                    JSONArray items = form.getJSONArray("inputList");
                    for (int i = 0, len = items.length(); i < len; ++i) {
                        JSONObject item = items.getJSONObject(i);
                        // Each input becomes a CategoryNode. The input type goes to level, the
                        // placeholder to name, the input name to code, and its current value to
                        // parentCode.
                        CategoryNode field = new CategoryNode();
                        field.level = item.getInt("type");
                        field.name = item.optString("placeholder");
                        field.code = item.getString("name");
                        field.parentCode = item.optString("value");

                        // type 4 carries a list of selectable values
                        if (field.level == 4) {
                            // A type-4 input must carry a "select" array. Each entry's "value" is
                            // appended to children in order, so [{"value":"A"},{"value":"B"}]
                            // gives children [A, B].
                            JSONArray selects = item.optJSONArray("select");
                            for (int j = 0; j < selects.length(); ++j) {
                                JSONObject select = selects.getJSONObject(j);
                                NameHolder holder = new NameHolder();
                                holder.name = select.getString("value");
                                field.children.add(holder.name);
                            }
                        }
                        entity.mList.add(field);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                entity = null;
            }
        }
        return entity;
    }

}
