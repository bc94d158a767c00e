/*
 * Holds one page of a paged reply for a request sending ut, uid and p. Seven scalar keys fill
 * counts, page data and error fields. The cmtarray key holds a JSON array, and each of its objects
 * is turned into a RequestMyCommentResults by feeding that class's own key list through its
 * setAllFiledData. There is no catch here, so any parse error on the page or on an element
 * propagates to the caller.
 */
package com.nornenix.lifecalendar.model.daylife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestLastMyCommentResult implements IRequestResultOperation {
    /**
     * The key order differs from the other reply classes ("totalcount" first), and the case
     * numbers follow this order, not the usual status-first one.
     */
    public static final String[] RESPONSE_FILED_ARR = {"totalcount", "pagesize", "errortext", "status", "pageindex",
            "errorcode", "totalpage", "cmtarray"};
    public static final String[] REQUEST_PARAMS_ARR = {"ut", "uid", "p"};
    public int totalcount;
    public int pagesize;
    public String errortext;
    public int status;
    public int pageindex;
    public int errorcode;
    public int totalpage;
    public List<RequestMyCommentResults> cmtarray;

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
                // A JSON value that is not an array makes this cast throw ClassCastException,
                // which the declared throws passes up.
                JSONArray jsonArr = (JSONArray) filedValue;
                // A null value skips building, so cmtarray stays null, not an empty list.
                if (jsonArr != null) {
                    cmtarray = new ArrayList<RequestMyCommentResults>();
                    RequestMyCommentResults result = null;
                    JSONObject jsonObj;
                    // Each element is filled key by key in RESPONSE_FILED_ARR order; for example,
                    // a two-object array yields a two-item list in the same order.
                    for (int i = 0; i < jsonArr.length(); ++i) {
                        jsonObj = jsonArr.getJSONObject(i);
                        result = new RequestMyCommentResults();
                        for (int j = 0; j < RequestMyCommentResults.RESPONSE_FILED_ARR.length; ++j) {
                            // jsonObj.get throws if an element lacks any listed key, so every
                            // element must carry all seventeen keys.
                            result.setAllFiledData(j, jsonObj.get(RequestMyCommentResults.RESPONSE_FILED_ARR[j]));
                        }
                        cmtarray.add(result);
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
