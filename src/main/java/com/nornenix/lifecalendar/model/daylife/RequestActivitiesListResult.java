/*
 * Parses a server reply that lists activities. Each index passed to setAllFiledData is a position
 * in RESPONSE_FILED_ARR, and the value is what the JSON holds under that key, as the nested loop
 * below shows for RequestActivitiesResult. Scalar keys are converted into the matching public
 * fields. The activities key holds a JSON array whose objects are filled the same way, using the
 * element class's own key list. Failures while reading that array are caught and logged, while a
 * bad number in the other cases propagates to the caller.
 */
package com.nornenix.lifecalendar.model.daylife;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestActivitiesListResult extends EntityBase implements IRequestResultOperation {
    /**
     * Position i names the key whose value case i stores, so this array and the switch must be
     * reordered together.
     */
    public static final String[] RESPONSE_FILED_ARR = {"status", "activities", "errortext", "errorcode"};
    public int status;
    public List<RequestActivitiesResult> activities;
    public String errortext;
    public int errorcode;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) {
        switch (indexNum) {
            case 0:
                // Converting through toString accepts either a JSON number or a numeric string;
                // anything else throws NumberFormatException.
                status = Integer.valueOf(filedValue.toString());
                break;
            case 1:
                try {
                    // When the value's text form is null or empty, per StringUtil, activities
                    // keeps its previous value.
                    if (!StringUtil.isNullOrEmpty(filedValue.toString())) {
                        // A value that is not a JSON array throws ClassCastException here, which
                        // the catch below handles.
                        JSONArray jsonArr = (JSONArray) filedValue;
                        if (jsonArr != null) {
                            // A fresh list replaces any earlier one, so a second call does not
                            // append.
                            activities = new ArrayList<RequestActivitiesResult>();
                            RequestActivitiesResult result = null;
                            JSONObject jsonObj;
                            for (int i = 0; i < jsonArr.length(); ++i) {
                                jsonObj = jsonArr.getJSONObject(i);
                                result = new RequestActivitiesResult();
                                for (int j = 0; j < RequestActivitiesResult.RESPONSE_FILED_ARR.length; ++j) {
                                    // get throws when an element lacks one of the keys, which ends
                                    // the loop; items already added stay in the list.
                                    result.setAllFiledData(j, jsonObj.get(RequestActivitiesResult.RESPONSE_FILED_ARR[j]));
                                }
                                activities.add(result);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also writes the stack trace text to the log file, so a bad array only costs
                    // the list and does not fail the whole parse.
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                }
                break;
            case 2:
                errortext = filedValue.toString();
                break;
            case 3:
                errorcode = Integer.valueOf(filedValue.toString());
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
