/*
 * Holds one calendar event and converts it to and from the sync wire format. reqToBuffer appends
 * the fields to a PacketData in a fixed order, followed by a remind block. respFromBuffer walks a
 * little-endian byte array in that same order with a running offset, then hands the rest of the
 * array to the attached Remind. The remind slot has to line up on both sides: the sender writes a
 * placeholder block when there is no remind, and the receiver always parses one, so a Remind
 * object must be attached before parsing.
 */
package com.nornenix.lifecalendar.model;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.net.vo.PacketData;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordThing implements Serializable{

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Start and end are kept as separate int date and int time values, copied unchanged to and
	 * from the wire.
	 */
	private int rtStartDate = 0;
	private int rtStartTime = 0;
	private int rtEndDate = 0;
	private int rtEndTime = 0;
	// 全天
	private int allDay = 0;
	private int recordType = 0;
	private String recordLocal = null;
	// 事件标题
	private String recoarTitle;
	// 事件内容
	private String recoarContext;
	// 事件id
	private int id;
	
	private int rtCreateDate;
	private int rtCreateTime;
	private int rtModifyDate;
	//修改时间
	private int rtModifyTime;
	/**
	 * Not part of the wire record; respFromBuffer fills it from the logged-in user, if there is
	 * one.
	 */
	private int userId;
	private byte ver;

	public byte getVer() {
		return ver;
	}

	public void setVer(byte ver) {
		this.ver = ver;
	}

	/**
	 * A value of 2 makes respFromBuffer trim the title and content and turn CRLF into LF in the
	 * title.
	 */
	private int comid;
	/**
	 * This is the id that travels on the wire; id is set only through the constructors and setId
	 * and is not serialized here.
	 */
	private long recordId;
	/**
	 * Set from the first byte of a parsed record: true when that byte is non-zero.
	 */
	private boolean isReMindInfo;
	private long associateId;
	/**
	 * Defaults to 1, and reqToBuffer overwrites it with 1 before sending, so any other value lasts
	 * only until the next send.
	 */
	private int affairsType = 1;
	private int itemStatus = 0;
	
	/**
	 * Filled from the wire by respFromBuffer; reqToBuffer does not send it and writes a literal 1
	 * in its slot instead.
	 */
	private int synSynStatus;
	/**
	 * Zero means the record has no remind: reqToBuffer then writes a 0 flag byte and a placeholder
	 * remind block.
	 */
	private long reMainId;
	private Remind remind;

	public Remind getRemind() {
		return remind;
	}

	public void setRemind(Remind remind) {
		this.remind = remind;
	}

	public RecordThing(int mId,String mTitle,int mRtStartDate){
		this.id = mId;
		this.recoarTitle = mTitle;
		this.rtStartDate = mRtStartDate;
	}

	public RecordThing(int mId,String mTitle,int mRtStartDate,int comid){
		this.id = mId;
		this.recoarTitle = mTitle;
		this.rtStartDate = mRtStartDate;
		this.comid = comid;
	}
	
	
	
	/**
	 * Leaves remind null, so setRemind must be called before respFromBuffer, which calls into the
	 * Remind once its fields are parsed.
	 */
	public RecordThing(){
		
	}
	
	/**
	 * @param affairsType 类型
	 * @param itemStatus 状态
	 */
	public RecordThing(long recordId, int rtCreateDate, int rtCreateTime,
			int rtModifyDate, int rtModifyTime, int rtStartDate,
			int rtStartTime, int rtEndDate, int rtEndTime, int allDay,
			int recordType, String recordLocal, String recoardTitle,
			String recoardContent, int comid, long associateId,
			int affairsType, int itemStatus,int synSynStatus,long reMainId,Remind remind) {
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

	/**
	 * Appends the record in wire order: a flag byte, recordId, the ten int date/time/type fields,
	 * three strings, comid, associateId, affairsType, itemStatus, a fixed 1, reMainId, then the
	 * remind block. It changes the object as it goes (title line endings and affairsType) and
	 * returns the constant 2 whatever was written.
	 */
	public int reqToBuffer(PacketData pd) {
		// The flag byte is 1 only when reMainId is non-zero; respFromBuffer reads it back into
		// isReMindInfo.
		pd.putByte(getReMainId()==0?(byte)0:(byte)1);
		pd.putLong(getRecordId());
		pd.putInt(getRtCreateDate());
		pd.putInt(getRtCreateTime());
		pd.putInt(getRtModifyDate());
		pd.putInt(getRtModifyTime());
		pd.putInt(getRtStartDate());
		pd.putInt(getRtStartTime());
		pd.putInt(getRtEndDate());
		pd.putInt(getRtEndTime());
		pd.putInt(getAllDay());
		pd.putInt(getRecordType());
		pd.putString(getRecordLocal());
		// Every bare LF or CRLF in the title becomes CRLF and is stored back into the field, e.g.
		// "a\nb" becomes "a\r\nb"; the title must be non-null here because replaceAll is called on
		// it.
		this.setRecoarTitle(this.getRecoarTitle().replaceAll("\r?\n", "\r\n"));
		pd.putString(getRecoarTitle());
		pd.putString(getRecoarContext());
		pd.putInt(getComid());
		pd.putLong(getAssociateId());
		// Forced to 1 and stored, so whatever affairsType the caller set is replaced.
		this.setAffairsType(1);
		pd.putInt(getAffairsType());
		pd.putInt(getItemStatus());
		// This literal 1 fills the slot that respFromBuffer reads as synSynStatus.
		pd.putInt(1);
		pd.putLong(getReMainId());
		// A Remind is written only when one is attached and reMainId is non-zero; an attached
		// Remind with reMainId 0 is not sent, and the placeholder below goes out instead.
		if(getRemind()!=null&&getReMainId()!=0){
			getRemind().reqToBuffer(pd);
		}else{
			// 无提醒时写入空的提醒结构
			pd.putLong(getRecordId());
			pd.putInt(0);
			pd.putInt(0);
			pd.putInt(0);
			pd.putInt(0);
			pd.putByte((byte) 0);
			pd.putString(null);
			pd.putString(null);
		}
		return 2;
	}

	/**
	 * Parses one record from index 0, wrapping just each field's bytes in a ByteBuffer and moving
	 * offset past them. It returns the offset where the remind block begins, because offset is not
	 * advanced past what the Remind reads. Encoding and bounds errors are printed and swallowed,
	 * leaving the fields read so far set and returning the offset reached.
	 */
	public int respFromBuffer(byte[] rawBytes) {
		// The user id comes from the current login, not from the bytes; with no logged-in user it
		// keeps its previous value.
		SyncManager sm = SyncManager.Instance(AppContext.getInstance());
		LoginUserReq login = sm.GetLoginUser();
		if(login != null)
			this.setUserId(login.getUid());
		int offset = 0;
		ByteBuffer bb = ByteBuffer.wrap(rawBytes, offset, 1);
		try {
			setisReMindInfo(bb.get() != 0);
			offset += 1;

			bb = ByteBuffer.wrap(rawBytes, offset, 8);
			offset += 8;
			// Each fresh ByteBuffer starts big-endian, so the order has to be set again after
			// every wrap.
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRecordId(bb.getLong());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRtCreateDate(bb.getInt());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRtCreateTime(bb.getInt());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRtModifyDate(bb.getInt());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRtModifyTime(bb.getInt());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRtStartDate(bb.getInt());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRtStartTime(bb.getInt());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRtEndDate(bb.getInt());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRtEndTime(bb.getInt());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setAllDay(bb.getInt());

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setRecordType(bb.getInt());

			// Strings are a 2-byte signed length followed by that many UTF-8 bytes; lengths of
			// 32768 or more read as negative and checkLength rejects them.
			bb = ByteBuffer.wrap(rawBytes, offset, 2);
			offset += 2;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			short recordlen = bb.getShort();
			checkLength(rawBytes, offset, recordlen);
			if (recordlen != 0) {
				setRecordLocal(new String(rawBytes, offset, recordlen, "UTF-8"));
				// 51 is the fixed header size (1 flag byte, 8-byte recordId, ten 4-byte ints,
				// 2-byte length), so this equals offset + recordlen; e.g. a 5-byte location
				// occupies bytes 51 to 55 and the title length is read at 56.
				offset = 51 + recordlen;
			} else {
				setRecordLocal("");
			}

			bb = ByteBuffer.wrap(rawBytes, offset, 2);
			offset += 2;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			short recoarTitlelen = bb.getShort();
			checkLength(rawBytes, offset, recoarTitlelen);
			// A zero-length title leaves the existing title as it was, whereas location and
			// content are set to an empty string.
			if (recoarTitlelen != 0) {
				setRecoarTitle(new String(rawBytes, offset, recoarTitlelen,
						"UTF-8"));
				offset += recoarTitlelen;
			}

			bb = ByteBuffer.wrap(rawBytes, offset, 2);
			offset += 2;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			short recoarContextlen = bb.getShort();
			checkLength(rawBytes, offset, recoarContextlen);
			if (recoarContextlen != 0) {
				setRecoarContext(new String(rawBytes, offset, recoarContextlen,
						"UTF-8"));
				offset += recoarContextlen;
			} else {
				setRecoarContext("");
			}
			// Content that is exactly the single character 无 is treated the same as an empty
			// content field.
			if ("无".equals(getRecoarContext())) {
				setRecoarContext("");
			}
			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			offset += 4;
			bb.order(ByteOrder.LITTLE_ENDIAN);
			// If this read throws, comid falls back to 2, which also turns on the cleanup further
			// down.
			try {
				setComid(bb.getInt());
			} catch (Exception e) {
				setComid(2);
				e.printStackTrace();
			}

			bb = ByteBuffer.wrap(rawBytes, offset, 8);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setAssociateId(bb.getLong());
			offset += 8;

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setAffairsType(bb.getInt());
			offset += 4;

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setItemStatus(bb.getInt());
			offset += 4;

			bb = ByteBuffer.wrap(rawBytes, offset, 4);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setSynSynStatus(bb.getInt());
			offset += 4;

			bb = ByteBuffer.wrap(rawBytes, offset, 8);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			setReMainId(bb.getLong());
			offset += 8;

			// Only comid 2 records get this cleanup: title and content are trimmed, CRLF in the
			// title becomes LF, and a null title becomes an empty string; e.g. " a\r\nb " ends as
			// "a\nb".
			if (getComid() == 2) {
				if (getRecoarTitle() != null) {
					this.setRecoarTitle(getRecoarTitle().trim());
				}
				if (getRecoarContext() != null) {
					this.setRecoarContext(getRecoarContext().trim());
				}

				this.setRecoarTitle(this.getRecoarTitle());
				this.setRecoarContext(this.getRecoarContext());

				if (this.getRecoarTitle() != null) {
					this.setRecoarTitle(this.getRecoarTitle().replaceAll("\r\n",
							"\n"));
				} else {
					this.setRecoarTitle("");
				}
			}

			this.getRemind().respFromBuffer(rawBytes, offset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return offset;
	}

	/**
	 * Throws unless length and offset are non-negative, offset is within the array, and length
	 * fits in the bytes left; the subtraction form avoids int overflow in offset + length. E.g. a
	 * 100-byte array at offset 60 allows at most 40 bytes, so length 50 throws.
	 */
	private static void checkLength(byte[] rawBytes, int offset, int length) {
		if (length < 0 || offset < 0 || offset > rawBytes.length
				|| length > rawBytes.length - offset) {
			throw new IndexOutOfBoundsException("length " + length + " at offset " + offset);
		}
	}

	public long getReMainId() {
		return reMainId;
	}

	public void setReMainId(long reMainId) {
		this.reMainId = reMainId;
	}

	public boolean getIsReMindInfo() {
		return isReMindInfo;
	}

	public void setisReMindInfo(boolean isRemindInfo) {
		this.isReMindInfo = isRemindInfo;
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

	// 节日图标索引
	private int holidayIconIndex = 0;
	// 记事日历的指定日期内是否有记事内容
	private boolean ifTag = false;

	public int getHolidayIconIndex() {
		return holidayIconIndex;
	}

	public void setHolidayIconIndex(int holidayIconIndex) {
		this.holidayIconIndex = holidayIconIndex;
	}

	public boolean isIfTag() {
		return ifTag;
	}

	public void setIfTag(boolean ifTag) {
		this.ifTag = ifTag;
	}

	
	
}
