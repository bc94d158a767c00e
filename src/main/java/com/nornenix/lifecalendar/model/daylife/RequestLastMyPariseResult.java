/*
 * Holds the paging fields of a reply for a request sending uid and p. Status, error code and text,
 * total count, page size, total pages and page index are read by key index, each numeric one
 * parsed with Integer.valueOf. likearray is typed as an array of RequestMyPariseResult.
 */
package com.nornenix.lifecalendar.model.daylife;

public class RequestLastMyPariseResult implements IRequestResultOperation {

    /**
     * Positions 0 to 6 line up with the switch cases below; the order is status first.
     */
    public static final String[] RESPONSE_FILED_ARR = {"status","errorcode","errortext","totalcount","pagesize",
        "totalpage","pageindex","likearray"};
    public static final String[] REQUEST_PARAMS_ARR = {"uid","p"};
    public int status;
    public int errorcode;
    public String errortext;
    public int totalcount;
    public int pagesize;
    public int totalpage;
    public int pageindex;
    public RequestMyPariseResult[] likearray;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        // Numeric cases throw NumberFormatException on text that is not an integer, and any index
        // without a case is ignored.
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
                totalcount = Integer.valueOf(filedValue.toString());
                break;
            case 4:
                pagesize = Integer.valueOf(filedValue.toString());
                break;
            case 5:
                totalpage = Integer.valueOf(filedValue.toString());
                break;
            case 6:
                pageindex = Integer.valueOf(filedValue.toString());
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
