/*
 * Holds one message entry read by key index: type, text, rid, sender id, name and head, a time and
 * mid. Only uid and time are parsed, as longs; every other value, ids included, is stored as text.
 * time is the value RequestMessageListResult compares to find the latest message.
 */
package com.nornenix.lifecalendar.model.daylife;

public class RequestMessageResult implements IRequestResultOperation {

    /**
     * Case i below stores key i, so this order and the switch must change together.
     */
    public static final String[] RESPONSE_FILED_ARR = {"type","txt","rid","uid","uname","uhead","time","mid"};
    public String type;
    public String txt;
    public String rid;
    public long uid;
    public String uname;
    public String uhead;
    public long time;
    public String mid;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        switch (indexNum) {
            case 0:
                type = filedValue.toString();
                break;
            case 1:
                txt = filedValue.toString();
                break;
            case 2:
                rid = filedValue.toString();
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
                // Text that is not a number throws NumberFormatException, which aborts the
                // enclosing list parse.
                time = Long.valueOf(filedValue.toString());
                break;
            case 7:
                mid = filedValue.toString();
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }

}
