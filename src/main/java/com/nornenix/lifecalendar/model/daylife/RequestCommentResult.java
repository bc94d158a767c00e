/*
 * Holds one comment record read from JSON by key index. It carries the commenter's type, id, name
 * and head, the same four values for the addressed user (the at-prefixed fields), the comment text
 * and a time. uid, atuid and time are parsed with Long.valueOf, so a value such as 1234567890123,
 * beyond the int range, still fits.
 */
package com.nornenix.lifecalendar.model.daylife;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;

public class RequestCommentResult extends EntityBase implements IRequestResultOperation {
    /**
     * Ten keys, which must line up with cases 0 to 9 below.
     */
    public static final String[] RESPONSE_FILED_ARR = {"ut", "uid", "uname", "uhead", "atut", "atuid", "atuname", "atuhead",
            "comment", "time"};
    public int ut;
    public long uid;
    public String uname;
    public String uhead;
    public int atut;
    public long atuid;
    public String atuname;
    public String atuhead;
    public String comment;
    public long time;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        // A numeric field given text such as "abc" throws NumberFormatException out of this
        // method; an index above 9 is ignored.
        switch (indexNum) {
            case 0:
                ut = Integer.valueOf(filedValue.toString());
                break;
            case 1:
                uid = Long.valueOf(filedValue.toString());
                break;
            case 2:
                uname = filedValue.toString();
                break;
            case 3:
                uhead = filedValue.toString();
                break;
            case 4:
                atut = Integer.valueOf(filedValue.toString());
                break;
            case 5:
                atuid = Long.valueOf(filedValue.toString());
                break;
            case 6:
                atuname = filedValue.toString();
                break;
            case 7:
                atuhead = filedValue.toString();
                break;
            case 8:
                comment = filedValue.toString();
                break;
            case 9:
                // Parsed as a long, so a millisecond timestamp is stored without overflow.
                time = Long.valueOf(filedValue.toString());
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
