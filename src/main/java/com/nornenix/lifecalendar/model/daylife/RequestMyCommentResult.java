/*
 * Holds one comment record read by key index from fourteen keys. These cover the comment id, a
 * record id, commenter and addressed-user ids and types, the text, a time, a resource URL, and a
 * cuid with its name and head. cid, uid, atuid, time and cuid are parsed as longs, ut and atut as
 * ints, and the rest kept as text. It extends EntityBase as well as implementing the parsing
 * interface. Its key list differs from RequestMyCommentResults, which lacks cuid and adds atuname,
 * atuhead and cmtut, so the two classes cannot be swapped as array element types.
 */
package com.nornenix.lifecalendar.model.daylife;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;

public class RequestMyCommentResult extends EntityBase implements IRequestResultOperation {
    /**
     * Fourteen keys in the order that cases 0 to 13 expect.
     */
    public static final String[] RESPONSE_FILED_ARR = {"cid", "rid", "ut", "uid", "uname", "uhead", "atut", "atuid", "comment", "time",
            "resurl", "cuid", "cmtuname", "cmtuhead"};
    public long cid;
    public String rid;
    public int ut;
    public long uid;
    public String uname;
    public String uhead;
    public int atut;
    public long atuid;
    public String comment;
    public long time;
    public String resurl;
    public long cuid;
    public String cmtuname;
    public String cmtuhead;

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        // A non-numeric value for a numeric field throws NumberFormatException, and indices above
        // 13 are ignored.
        switch (indexNum) {
            case 0:
                cid = Long.valueOf(filedValue.toString());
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
                atut = Integer.valueOf(filedValue.toString());
                break;
            case 7:
                atuid = Long.valueOf(filedValue.toString());
                break;
            case 8:
                comment = filedValue.toString();
                break;
            case 9:
                time = Long.valueOf(filedValue.toString());
                break;
            case 10:
                resurl = filedValue.toString();
                break;
            case 11:
                // Parsed as a long, like the other id fields.
                cuid = Long.valueOf(filedValue.toString());
                break;
            case 12:
                cmtuname = filedValue.toString();
                break;
            case 13:
                cmtuhead = filedValue.toString();
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
