/*
 * Holds the reply to a request sending uid and ut. The four response keys map by index to status,
 * error code, error text and posttime. posttime is parsed as a long, so large timestamp values
 * fit.
 */
package com.nornenix.lifecalendar.model.daylife;

public class RequestFirstPostTime implements IRequestResultOperation {
    public static final String[] REQUEST_PARAMS_ARR = {"uid", "ut"};
    public static final String[] RESPONSE_FILED_ARR = {"status", "errorcode", "errortext", "posttime"};
    public int status;
    public int errorcode;
    public String errortext;
    public long posttime;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        // Numeric cases throw NumberFormatException on non-numeric text, and that error propagates
        // through the declared throws.
        switch (indexNum) {
            case 0:
                status = Integer.valueOf(filedValue.toString());
                break;
            case 1:
                errorcode = Integer.valueOf(filedValue.toString());
                break;
            case 2:
                errortext = filedValue.toString();
                break;
            case 3:
                posttime = Long.valueOf(filedValue.toString());
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
