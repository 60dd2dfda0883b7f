/*
 * Sends "SetTerms" with the chosen positions and job categories, each list flattened into one
 * comma-separated string, and reads back the server time.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.entity.SetTermsEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.util.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SetTermsRequest extends ProtocolRequest {

    /**
     * A raw list: buildBody casts each element to String, so elements of any other type throw
     * ClassCastException.
     */
    private List positions;
    /**
     * Elements must be Integer, for the same cast reason.
     */
    private List jobCategories;


    public SetTermsRequest(ProtocolCallback callback, List positions, List jobCategories) {
        super(callback);
        this.positions = positions;
        this.jobCategories = jobCategories;
    }

    @Override
    protected void buildBody() {
        StringBuffer strBuffer = new StringBuffer("");
        // Each element is followed by a comma, e.g. ["a","b"] builds "a,b," and the trailing comma
        // is then removed. A null list throws NullPointerException here.
        for(Iterator it = this.positions.iterator(); it.hasNext();){
            strBuffer.append((String) it.next() + ",");
        }
        if(strBuffer.length()>1){
            strBuffer.deleteCharAt(strBuffer.length()-1);
        }
        StringBuffer intBuffer = new StringBuffer("");
        for(Iterator it = this.jobCategories.iterator(); it.hasNext();){
            // Integers are written in decimal, e.g. [3, 12] becomes "3,12"; an empty list sends
            // "".
            intBuffer.append((Integer) it.next() + ",");
        }
        if(intBuffer.length()>1){
            intBuffer.deleteCharAt(intBuffer.length()-1);
        }
        Logger.print(intBuffer.toString());
        Logger.print(strBuffer.toString());
        putParam("positions", strBuffer.toString());
        putParam("job_category", intBuffer.toString());
    }

    @Override
    protected String buildFuncName() {
        return "SetTerms";
    }

    @Override
    protected BaseResponse parseResult(JSONObject json) {
        return parseTerms(json);
    }


    protected SetTermsEntity parseTerms(JSONObject json) {
        SetTermsEntity result = null;
        if (json != null) {
            result = new SetTermsEntity();
            try {
                // optString gives "" when "time" is missing, so only a null reply yields null.
                result.time = json.optString("time");
            } catch (Exception ex) {
                result = null;
            }
        }
        return result;
    }
}
