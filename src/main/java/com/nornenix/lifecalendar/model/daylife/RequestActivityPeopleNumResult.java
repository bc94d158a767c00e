/*
 * Holds the reply to a request that sends the single parameter aid. The four response keys map by
 * index to a status, an error code, error text and num.
 */
package com.nornenix.lifecalendar.model.daylife;

public class RequestActivityPeopleNumResult implements IRequestResultOperation {
    public static final String[] RESPONSE_FILED_ARR = {"status", "errorcode", "errortext", "num"};
    public static final String[] REQUEST_PARAMS_ARR = {"aid"};
    public int statuts;
    public int errorcode;
    public String errortext;
    public String num;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        // Indices outside 0 to 3 match no case and are ignored.
        switch (indexNum) {
            case 0:
                statuts = Integer.valueOf(filedValue.toString());
                break;
            case 1:
                errorcode = Integer.valueOf(filedValue.toString());
                break;
            case 2:
                errortext = filedValue.toString();
                break;
            case 3:
                // num is kept as text, so a non-numeric value cannot fail here.
                num = filedValue.toString();
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
