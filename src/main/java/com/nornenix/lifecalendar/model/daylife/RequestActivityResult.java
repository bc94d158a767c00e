/*
 * Holds the reply to a request that sends aid, describing one item. Nine response keys map by
 * index to status, error code and text, and to the item's id, type, subject, two URLs and a view
 * value. Only statuts, errorcode, atype and view are parsed as numbers; the rest are stored as
 * text.
 */
package com.nornenix.lifecalendar.model.daylife;

public class RequestActivityResult implements IRequestResultOperation {
    /**
     * Order matters: case i of the switch stores the value of key i, so "subject" must stay at
     * position 5.
     */
    public static final String[] RESPONSE_FILED_ARR = {"status", "errorcode", "errortext", "aid", "atype", "subject", "surl", "burl", "view"};
    public static final String[] REQUEST_PARAMS_ARR = {"aid"};
    public int statuts;
    public int errorcode;
    public String errortext;
    public String aid;
    public int atype;
    public String subject;
    public String surl;
    public String burl;
    public int view;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        // An index with no case is ignored without error.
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
                // aid is stored as text and is not parsed, unlike atype on the next case.
                aid = filedValue.toString();
                break;
            case 4:
                atype = Integer.valueOf(filedValue.toString());
                break;
            case 5:
                subject = filedValue.toString();
                break;
            case 6:
                surl = filedValue.toString();
                break;
            case 7:
                burl = filedValue.toString();
                break;
            case 8:
                view = Integer.valueOf(filedValue.toString());
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
