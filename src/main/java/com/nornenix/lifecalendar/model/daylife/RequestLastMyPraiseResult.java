/*
 * Holds one page of a paged reply for a request sending ut, uid and p. Seven scalar keys fill
 * counts, page data and error fields. The likearray key holds a JSON array whose objects each
 * become a RequestMyPraiseedResult, filled by walking that class's own key list through its
 * setAllFiledData. There is no catch here, so any parse error on the page or on an element reaches
 * the caller.
 */
package com.nornenix.lifecalendar.model.daylife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestLastMyPraiseResult implements IRequestResultOperation {
    /**
     * The key order starts with "totalcount", and the switch cases follow this order exactly.
     */
    public static final String[] RESPONSE_FILED_ARR = {"totalcount", "pagesize", "errortext", "status", "pageindex",
            "errorcode", "totalpage", "likearray"};
    public static final String[] REQUEST_PARAMS_ARR = {"ut", "uid", "p"};
    public int totalcount;
    public int pagesize;
    public String errortext;
    public int status;
    public int pageindex;
    public int errorcode;
    public int totalpage;
    public List<RequestMyPraiseedResult> likearray;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        switch (indexNum) {
            case 0:
                totalcount = Integer.valueOf(filedValue.toString());
                break;
            case 1:
                pagesize = Integer.valueOf(filedValue.toString());
                break;
            case 2:
                errortext = filedValue.toString();
                break;
            case 3:
                status = Integer.valueOf(filedValue.toString());
                break;
            case 4:
                pageindex = Integer.valueOf(filedValue.toString());
                break;
            case 5:
                errorcode = Integer.valueOf(filedValue.toString());
                break;
            case 6:
                totalpage = Integer.valueOf(filedValue.toString());
                break;
            case 7:
                // A non-array value throws ClassCastException through the declared throws.
                JSONArray jsonArr = (JSONArray) filedValue;
                // A null value leaves likearray null rather than empty.
                if (jsonArr != null) {
                    // A fresh list replaces any previous one on each call.
                    likearray = new ArrayList<RequestMyPraiseedResult>();
                    RequestMyPraiseedResult result = null;
                    JSONObject jsonObj;
                    for (int i = 0; i < jsonArr.length(); ++i) {
                        jsonObj = jsonArr.getJSONObject(i);
                        result = new RequestMyPraiseedResult();
                        for (int j = 0; j < RequestMyPraiseedResult.RESPONSE_FILED_ARR.length; ++j) {
                            // jsonObj.get throws when an element lacks a listed key, which stops
                            // the whole parse, not just that element.
                            result.setAllFiledData(j, jsonObj.get(RequestMyPraiseedResult.RESPONSE_FILED_ARR[j]));
                        }
                        likearray.add(result);
                    }
                }
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
