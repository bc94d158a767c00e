/*
 * Holds one calendar record (dates and times, text, classification, sync fields and a Remind) and
 * converts it to and from a binary packet. reqToBuffer writes the fields in order into a
 * PacketData, then lets the Remind append its block or writes a placeholder. respFromBuffer reads
 * the same order back, little-endian, from a byte array and passes the rest to the Remind. Both
 * conversions change the object: outgoing titles get CRLF breaks and affairsType 1, while incoming
 * records are normalized by comid, get an end date from the start date, and take the logged-in
 * user's id and a stored password flag.
 */
package com.nornenix.lifecalendar.model.record;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.net.vo.PacketData;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class RecordThing implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set from the first byte of a response in respFromBuffer, where any nonzero byte means true;
     * reqToBuffer derives its own lead byte from reMainId, not from this field.
     */
    private boolean isReMindInfo;

    /**
     * Filled by respFromBuffer from the current login when SyncManager reports one; otherwise it
     * keeps whatever value it had.
     */
    private int userId;
    private byte ver;
    private long recordId;
    /**
     * Dates and times are kept as plain ints; getCreateRecordTime and getEventTime join a date
     * with a time of up to six digits into one sortable long.
     */
    private int rtCreateDate;// 创建日期
    private int rtCreateTime;// 创建时间
    private int rtModifyDate;// 修改日期
    private int rtModifyTime;// 修改时间
    private int rtStartDate = 0;// 事件起始时间
    private int rtStartTime = 0;
    private int rtEndDate = 0;// 事件结束时间
    private int rtEndTime = 0;
    private int allDay = 0;
    /**
     * Defaults to 2; respFromBuffer overwrites it from the packet and, for comid 3 records, again
     * with 3 or 4.
     */
    private int recordType = 2;
    private String recordLocal = null; // 备忘提示地址
    private String recoarTitle; // 标题
    private String recoarContext; // 内容
    /**
     * Selects post-processing in respFromBuffer: 2 trims the text and turns title CRLF into LF,
     * and 3 is remapped to 2 with a recordType taken from the reminder parameters.
     */
    private int comid;
    private long associateId;
    /**
     * reqToBuffer resets this to 1 before writing it, so no other value leaves in a request.
     */
    private int affairsType = 1;//备忘类型
    private int itemStatus = 0;
    /**
     * Must be set before respFromBuffer is called, because that method hands the rest of the array
     * to it without a null check.
     */
    private Remind remind;// 提醒数据
    /**
     * Zero marks a record with no linked reminder: reqToBuffer then writes a 0 lead byte and the
     * placeholder reminder block.
     */
    private long reMainId;
    /**
     * Read from the packet by respFromBuffer; reqToBuffer writes a constant 1 in this position
     * instead of this value.
     */
    private int synSynStatus;
    private boolean ifTag = false;

    public boolean getIsReMindInfo() {
        return isReMindInfo;
    }

    public void setisReMindInfo(boolean isReMindInfo) {
        this.isReMindInfo = isReMindInfo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRtCreateDate() {
        return rtCreateDate;
    }

    public void setRtCreateDate(int rtCreateDate) {
        this.rtCreateDate = rtCreateDate;
    }

    public int getRtCreateTime() {
        return rtCreateTime;
    }

    public void setRtCreateTime(int rtCreateTime) {
        this.rtCreateTime = rtCreateTime;
    }

    public int getRtModifyDate() {
        return rtModifyDate;
    }

    public void setRtModifyDate(int rtModifyDate) {
        this.rtModifyDate = rtModifyDate;
    }

    public int getRtModifyTime() {
        return rtModifyTime;
    }

    public void setRtModifyTime(int rtModifyTime) {
        this.rtModifyTime = rtModifyTime;
    }

    public int getRtStartDate() {
        return rtStartDate;
    }

    public void setRtStartDate(int rtStartDate) {
        this.rtStartDate = rtStartDate;
    }

    public int getRtStartTime() {
        return rtStartTime;
    }

    public void setRtStartTime(int rtStartTime) {
        this.rtStartTime = rtStartTime;
    }

    public int getRtEndDate() {
        return rtEndDate;
    }

    public void setRtEndDate(int rtEndDate) {
        this.rtEndDate = rtEndDate;
    }

    public int getRtEndTime() {
        return rtEndTime;
    }

    public void setRtEndTime(int rtEndTime) {
        this.rtEndTime = rtEndTime;
    }

    public int getAllDay() {
        return allDay;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getRecordLocal() {
        return recordLocal;
    }

    public void setRecordLocal(String recordLocal) {
        this.recordLocal = recordLocal;
    }

    public String getRecoarTitle() {
        return recoarTitle;
    }

    public void setRecoarTitle(String recoardTitle) {
        this.recoarTitle = recoardTitle;
    }

    public String getRecoarContext() {
        return recoarContext;
    }

    public void setRecoarContext(String recoardContent) {
        this.recoarContext = recoardContent;
    }

    public int getComid() {
        return comid;
    }

    public void setComid(int comid) {
        this.comid = comid;
    }

    public int getAffairsType() {
        return affairsType;
    }

    public void setAffairsType(int affairsType) {
        this.affairsType = affairsType;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public int getSynSynStatus() {
        return synSynStatus;
    }

    public void setSynSynStatus(int synSynStatus) {
        this.synSynStatus = synSynStatus;
    }

    /**
     * id is declared further down; only setId and the two short constructors assign it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getAssociateId() {
        return associateId;
    }

    public void setAssociateId(long associateId) {
        this.associateId = associateId;
    }

    public long getReMainId() {
        return reMainId;
    }

    public void setReMainId(long reMainId) {
        this.reMainId = reMainId;
    }

    public int getHolidayIconIndex() {
        return holidayIconIndex;
    }

    public void setHolidayIconIndex(int aniversaryIconId) {
        this.holidayIconIndex = aniversaryIconId;
    }

    public RecordThing() {
    }

    /**
     * Sets only id, title and start date; recordId, end date and the other wire fields keep their
     * defaults.
     */
    public RecordThing(int id, String recoarTitle, int rtStartDate) {
        super();
        this.id = id;
        this.recoarTitle = recoarTitle;
        this.rtStartDate = rtStartDate;
    }

    public RecordThing(int id, String recoarTitle, int rtStartDate, int comid) {
        super();
        this.id = id;
        this.recoarTitle = recoarTitle;
        this.rtStartDate = rtStartDate;
        this.comid = comid;
    }

    /**
     * Copies every wire field but leaves id, userId, isReMindInfo and the display-only fields at
     * their defaults.
     */
    public RecordThing(long recordId, int rtCreateDate, int rtCreateTime,
                       int rtModifyDate, int rtModifyTime, int rtStartDate,
                       int rtStartTime, int rtEndDate, int rtEndTime, int allDay,
                       int recordType, String recordLocal, String recoardTitle,
                       String recoardContent, int comid, long associateId,
                       int affairsType, int itemStatus, int synSynStatus,
                       long reMainId, Remind remind) {
        super();
        this.recordId = recordId;
        this.rtCreateDate = rtCreateDate;
        this.rtCreateTime = rtCreateTime;
        this.rtModifyDate = rtModifyDate;
        this.rtModifyTime = rtModifyTime;
        this.rtStartDate = rtStartDate;
        this.rtStartTime = rtStartTime;
        this.rtEndDate = rtEndDate;
        this.rtEndTime = rtEndTime;
        this.allDay = allDay;
        this.recordType = recordType;
        this.recordLocal = recordLocal;
        this.recoarTitle = recoardTitle;
        this.recoarContext = recoardContent;
        this.comid = comid;
        this.associateId = associateId;
        this.affairsType = affairsType;
        this.itemStatus = itemStatus;
        this.synSynStatus = synSynStatus;
        this.reMainId = reMainId;
        this.remind = remind;
    }

    public boolean isIfTag() {
        return ifTag;
    }

    public void setIfTag(boolean ifTag) {
        this.ifTag = ifTag;
    }

    /**
     * Writes the request layout in the order respFromBuffer reads back and always returns 2. The
     * title must be non-null, since it is rewritten before it is sent. The call changes this
     * object: the title's line breaks and affairsType stay modified afterwards.
     */
    public int reqToBuffer(PacketData packet) {

        // reMainId 为 0 时写 0，否则写 1
        packet.putByte(this.getReMainId() == 0 ? (byte) 0 : (byte) 1);
        packet.putLong(this.getRecordId());
        packet.putInt(this.getRtCreateDate());
        packet.putInt(this.getRtCreateTime());
        packet.putInt(this.getRtModifyDate());
        packet.putInt(this.getRtModifyTime());
        packet.putInt(this.getRtStartDate());
        packet.putInt(this.getRtStartTime());
        packet.putInt(this.getRtEndDate());
        packet.putInt(this.getRtEndTime());
        packet.putInt(this.getAllDay());
        packet.putInt(this.getRecordType());
        packet.putString(this.getRecordLocal());

        // Every line break becomes CRLF, e.g. "a\nb" and "a\r\nb" both end as "a\r\nb"; the field
        // is updated, not just the bytes sent.
        this.setRecoarTitle(this.getRecoarTitle().replaceAll("\r?\n", "\r\n"));

        packet.putString(this.getRecoarTitle());
        packet.putString(this.getRecoarContext());

        packet.putInt(this.getComid());
        packet.putLong(this.getAssociateId());
        // Overrides any earlier value, so requests always carry affairsType 1.
        this.setAffairsType(1);
        packet.putInt(this.getAffairsType());
        packet.putInt(this.getItemStatus());
        // Constant 1 sits where respFromBuffer reads synSynStatus.
        packet.putInt(1);
        packet.putLong(this.getReMainId());

        // The reminder block is written only when a Remind exists and reMainId is nonzero,
        // matching the lead byte; otherwise the same position holds the record id, four zero ints,
        // a zero byte and two null strings.
        if (this.getRemind() != null && this.getReMainId() != 0) {
            this.getRemind().reqToBuffer(packet);
        } else {
            packet.putLong(this.getRecordId());

            packet.putInt(0);
            packet.putInt(0);
            packet.putInt(0);
            packet.putInt(0);
            packet.putByte((byte) 0);
            packet.putString(null);
            packet.putString(null);
        }
        return 2;
    }

    /**
     * Parses one record from offset 0 of buf and returns the offset just past reMainId; the bytes
     * read by Remind.respFromBuffer are not added. Each fixed field gets a ByteBuffer view of
     * exactly its width, so a short array makes wrap throw IndexOutOfBoundsException at the first
     * field that does not fit. That exception and UnsupportedEncodingException are logged and
     * swallowed, leaving earlier fields set and returning the cursor reached so far.
     */
    public int respFromBuffer(byte[] buf) {
        // userId comes from the current login, not from the packet.
        SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
        LoginUserReq lur = syncManager.GetLoginUser();
        if (lur != null)
            this.setUserId(lur.getUid());
        int cursor = 0;
        ByteBuffer buffer = null;
        try {
            buffer = ByteBuffer.wrap(buf, cursor, 1);
            this.setisReMindInfo(buffer.get() != 0);
            cursor++;// 1
            buffer = ByteBuffer.wrap(buf, cursor, 8);
            cursor += 8;
            // Byte order is set on each view because a freshly wrapped ByteBuffer starts
            // big-endian.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRecordId(buffer.getLong());
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRtCreateDate(buffer.getInt());
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRtCreateTime(buffer.getInt());
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRtModifyDate(buffer.getInt());
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRtModifyTime(buffer.getInt());
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRtStartDate(buffer.getInt());
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRtStartTime(buffer.getInt());
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRtEndDate(buffer.getInt());

            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRtEndTime(buffer.getInt());
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setAllDay(buffer.getInt());
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setRecordType(buffer.getInt());
            // Strings are a two-byte little-endian signed length, then that many UTF-8 bytes;
            // length 0 carries no bytes. Example: prefix bytes 05 00 followed by five bytes yield
            // a five-byte string and move the cursor by 7. checkLength rejects negative lengths
            // and ones past the array end.
            buffer = ByteBuffer.wrap(buf, cursor, 2);
            cursor += 2;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            short sidLen = buffer.getShort();
            if (sidLen != 0) {
                checkLength(buf, cursor, sidLen);
                this.setRecordLocal(new String(buf, cursor, sidLen, "UTF-8"));
                cursor += sidLen;
            } else {
                // An empty location becomes "" rather than null.
                this.setRecordLocal("");
            }
            buffer = ByteBuffer.wrap(buf, cursor, 2);
            cursor += 2;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            sidLen = buffer.getShort();
            // Unlike location and content, a zero-length title leaves the title as it was before
            // the call, which may be null.
            if (sidLen != 0) {
                checkLength(buf, cursor, sidLen);
                this.setRecoarTitle(new String(buf, cursor, sidLen, "UTF-8"));
                cursor += sidLen;
            }
            buffer = ByteBuffer.wrap(buf, cursor, 2);
            cursor += 2;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            sidLen = buffer.getShort();
            if (sidLen != 0) {
                checkLength(buf, cursor, sidLen);
                this.setRecoarContext(new String(buf, cursor, sidLen, "UTF-8"));
                cursor += sidLen;
            } else
                this.setRecoarContext("");
            // Content equal to the placeholder 无 is stored as empty.
            if ("无".equals(this.getRecoarContext()))
                this.setRecoarContext("");
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            cursor += 4;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // If reading comid fails, it falls back to 2 and the exception is logged so parsing
            // continues.
            try {
                this.setComid(buffer.getInt());
            } catch (Exception e) {
                this.setComid(2);
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
            // From here the cursor moves after each read instead of before it; the offsets are
            // unchanged.
            buffer = ByteBuffer.wrap(buf, cursor, 8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setAssociateId(buffer.getLong());
            cursor += 8;
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setAffairsType(buffer.getInt());
            cursor += 4;
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setItemStatus(buffer.getInt());
            cursor += 4;
            buffer = ByteBuffer.wrap(buf, cursor, 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setSynSynStatus(buffer.getInt());
            cursor += 4;
            buffer = ByteBuffer.wrap(buf, cursor, 8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.setReMainId(buffer.getLong());
            cursor += 8;
            // For comid 2, surrounding whitespace is trimmed and title CRLF pairs become LF,
            // reversing reqToBuffer's change; a null title ends as "" while a null content stays
            // null.
            if (this.getComid() == 2) {
                if (this.getRecoarTitle() != null) {
                    this.setRecoarTitle(this.getRecoarTitle().trim());
                }
                if (this.getRecoarContext() != null) {
                    this.setRecoarContext(this.getRecoarContext().trim());
                }
                this.setRecoarTitle(this.getRecoarTitle());
                this.setRecoarContext(this.getRecoarContext());
                this.setRecoarTitle(this.getRecoarTitle() != null ? this.getRecoarTitle()
                        .replaceAll("\r\n", "\n") : "");
            }
            // The Remind parses from the current cursor; its result is not added to cursor. A null
            // remind throws NullPointerException here, which neither catch clause handles.
            this.getRemind().respFromBuffer(buf, cursor);

            // Marks the record as password-protected when a record password is stored for the
            // saved username; this only ever sets 1 and never clears it back to 0.
            String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, AppContext.getInstance().getApplicationContext(), "username", "");
            String password = SPUtil.getRecordPassword(AppContext.getInstance().getApplicationContext(), mUserName);
            if (!StringUtil.isEmpty(password))
                this.setnPasswordType(1);
            // comid 3 records become comid 2 and are typed from the HOLIDAYTYPE reminder
            // parameter: missing gives recordType 3, 0 or 4 gives 3, anything else 4.
            if (this.getComid() == 3) {
                if (this.getRecoarContext() == null)
                    this.setRecoarContext("");
                this.setComid(2);
                this.setRecordType(4);
                Map<String, String> map = new HashMap<String, String>();
                if (remind != null) {
                    map = StringUtil.getMaps(remind.getRemindParam());
                    String tempString = map.get("HOLIDAYTYPE");
                    if (tempString != null) {
                        // The byte cast keeps only the low eight bits, so "260" reads as 4 and
                        // "255" as -1. A non-numeric value throws NumberFormatException, which
                        // this method does not catch.
                        int holidayType = (byte) Integer.parseInt(tempString);
                        if (holidayType == 0 || holidayType == 4) {
                            this.setRecordType(3);
                        } else {
                            this.setRecordType(4);
                        }
                    } else {
                        this.setRecordType(3);
                    }
                }
            }
            // The end date is overwritten from the start date whatever was parsed for it: positive
            // values are copied as they are, while zero and negative values go through
            // DateUtil.lunarToSolid.
            if (this.getRtStartDate() > 0) {
                this.setRtEndDate(this.getRtStartDate());
            } else {
                this.setRtEndDate(DateUtil.lunarToSolid(this.getRtStartDate()));// 阴历转阳历
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }

        return cursor;
    }

    /**
     * Throws IndexOutOfBoundsException when len bytes at cursor would not fit in buf; comparing
     * against buf.length - cursor keeps the check from overflowing int. Example: a 10-byte buf,
     * cursor 8 and len 3 fail because 3 > 2.
     */
    private static void checkLength(byte[] buf, int cursor, int len) {
        if (len < 0 || cursor < 0 || len > buf.length - cursor) {
            throw new IndexOutOfBoundsException("length " + len + " at offset " + cursor);
        }
    }

    /**
     * Local identifier, separate from recordId; neither packet method reads or writes it.
     */
    private int id;

    private int nPasswordType = 0; // 是否有密码 1：有密码，0：无密码

    private int holidayIconIndex = 0;
    /**
     * This field and the ones below, other than nPasswordType, are plain holders that neither
     * packet method fills.
     */
    private int nStructVer = 2;
    private String imgUrlList = "";
    private int imgStatus = 0;
    private String smsTel = "";
    private boolean isSendSms = false;

    private boolean isToFirst = false;
    private String bgImgUrl = "";

    public String getRecordWeek() {
        return recordWeek;
    }

    public void setRecordWeek(String recordWeek) {
        this.recordWeek = recordWeek;
    }

    private boolean isFinish = false;
    private String recordWeek = "";

    public boolean isToFirst() {
        return isToFirst;
    }

    public void setToFirst(boolean isToFirst) {
        this.isToFirst = isToFirst;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public String getSmsTel() {
        return smsTel;
    }

    public void setSmsTel(String smsTel) {
        this.smsTel = smsTel;
    }

    public boolean isSendSms() {
        return isSendSms;
    }

    public void setSendSms(boolean isSendSms) {
        this.isSendSms = isSendSms;
    }

    public Remind getRemind() {
        return remind;
    }

    public void setRemind(Remind remind) {
        this.remind = remind;
    }

    public byte getVer() {
        return ver;
    }

    public void setVer(byte ver) {
        this.ver = ver;
    }

    /**
     * Display strings that default to "" and are not filled by either packet method.
     */
    private String BornDayInterval = "";
    private String gapAge = "";

    public String getBornDayInterval() {
        return BornDayInterval;
    }

    public void setBornDayInterval(String bornDayInterval) {
        this.BornDayInterval = bornDayInterval;
    }

    public String getGapAge() {
        return gapAge;
    }

    public void setGapAge(String gapAge) {
        this.gapAge = gapAge;
    }

    public int getnPasswordType() {
        return nPasswordType;
    }

    public void setnPasswordType(int nPasswordType) {
        this.nPasswordType = nPasswordType;
    }

    public long getCreateRecordTime() {
        // Packs the date above a six-digit time field. For example, date 20240102 with time 93000
        // gives 20240102093000. The literal is a long, so the product does not overflow int.
        return rtCreateDate * 1000000l + rtCreateTime;
    }

    /**
     * Same packing as getCreateRecordTime, applied to the start date and time; e.g. rtStartDate 7
     * and rtStartTime 5 give 7000005.
     */
    public long getEventTime() {
        return rtStartDate * 1000000l + rtStartTime;
    }

    public int getnStructVer() {
        return nStructVer;
    }

    public void setnStructVer(int nStructVer) {
        this.nStructVer = nStructVer;
    }

    public String getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(String imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public int getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(int imgStatus) {
        this.imgStatus = imgStatus;
    }

}
