/*
 * Holds one entry described by eight keys: cid, rid, a user type and id, name, head, a time and a
 * resource URL. Here cid is kept as text, while in the comment classes it is parsed as a long. uid
 * and time are longs and ut an int. It is the element type of RequestLastMyPariseResult.likearray.
 */
package com.nornenix.lifecalendar.model.daylife;

public class RequestMyPariseResult implements IRequestResultOperation {

    /**
     * Cases 0 to 7 below follow this order.
     */
    public static final String[] RESPONSE_FILED_ARR = {"cid", "rid", "ut", "uid", "uname", "uhead", "time", "resurl"};
    public String cid;
    public String rid;
    public int ut;
    public long uid;
    public String uname;
    public String uhead;
    public long time;
    public String resurl;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        // Numeric cases throw NumberFormatException on non-numeric text, and other indices are
        // ignored.
        switch (indexNum) {
            case 0:
                cid = filedValue.toString();
                break;
            case 1:
                rid = filedValue.toString();
                break;
            case 2:
                ut = Integer.valueOf(filedValue.toString());
                break;
            case 3:
                uid = Long.valueOf(filedValue.toString());
                break;
            case 4:
                uname = filedValue.toString();
                break;
            case 5:
                uhead = filedValue.toString();
                break;
            case 6:
                time = Long.valueOf(filedValue.toString());
                break;
            case 7:
                resurl = filedValue.toString();
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
