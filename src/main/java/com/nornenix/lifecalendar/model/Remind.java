/*
 * Holds one reminder and converts it to and from the network format: reqToBuffer appends fields to
 * a PacketData, and respFromBuffer reads a little-endian byte array starting at a given offset.
 * Decoding also takes userId from the logged-in user held by SyncManager, so that manager must be
 * reachable through AppContext. After decoding, the type fields are normalised, and for one date
 * type the more-day list is pulled out of the key/value parameter string. The two directions use
 * different field orders, so they cannot be treated as mirror images.
 */
package com.nornenix.lifecalendar.model;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.net.vo.PacketData;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Remind implements Serializable {
	private static final long serialVersionUID = 1L;

	private long remindId;
	private String remindContext;
	private String remindParam;
	private int id;
	private int userId;
	/**
	 * Defaults to 2, and respFromBuffer sets it back to 2 after every decode, so any other value
	 * lasts only until the next decode.
	 */
	private int remindType = 2;
	private int remindDateType;
	private int remindDateView;
	private int remindTime;
	private boolean remindIs = false;
	private String remindTitle;

	private int recordThing_createtime;// 记事被提醒时的记事创建时间

	private int schStaratDate;
	private int schEndDate;
	private int nschStartTime = 0;
	private int nschEndTime = 0;
	private int nSelectId = 0;

	private int retardationTime = 0;// 是否延时到下一刻
	private boolean noRetardationTime = false;// 是否延时到下一刻

	/**
	 * Starts empty and is written only by respFromBuffer, when the decoded date type was 7 and the
	 * parameter map holds MOREDAYREMINDLIST; otherwise it keeps its earlier value.
	 */
	private String moreDayParam = "";

	private int nStartDate = 0;// 提醒时间段开始时间
	private int nEndDate = 0;// 提醒时间段结束时间
	private int nSomeDayInWeek = 0;// 提醒时间段在一周中的某天
	private int nSomeDayInMonth = 0;// 提醒时间段在一月中的某天

	public Remind() {
	}

	/**
	 * id, userId, remindTitle and the period and retardation fields are not set here and keep
	 * their defaults.
	 */
	public Remind(long remindId, int remindType, int remindDateType, int remindDateView, int remindTime, boolean remindIs, String remindContext, String remindParam, int nschStartTime,
			int nschEndTime, int nSelectId, int schStaratDate, int schEndDate) {
		this.remindId = remindId;
		this.remindType = remindType;
		this.remindDateType = remindDateType;
		this.remindDateView = remindDateView;
		this.remindTime = remindTime;
		this.remindIs = remindIs;
		this.remindContext = remindContext;
		this.remindParam = remindParam;
		this.nschStartTime = nschStartTime;
		this.nschEndTime = nschEndTime;
		this.nSelectId = nSelectId;
		this.schStaratDate = schStaratDate;
		this.schEndDate = schEndDate;
	}

	/**
	 * Appends fields to the packet in a fixed order: id, four ints, flag byte, two strings, then
	 * five schedule ints. The receiver must read them in this order. It always returns 2, whatever
	 * the field values.
	 */
	public int reqToBuffer(PacketData packet) {
		packet.putLong(getRemindId());
		packet.putInt(getRemindType());
		packet.putInt(getRemindDateType());
		packet.putInt(getRemindDateView());
		packet.putInt(getRemindTime());
		// The boolean becomes one byte, 1 for true and 0 for false.
		packet.putByte((!getRemindIs()) ? (byte) 0 : (byte) 1);
		// remindTitle is not sent; this slot always gets an empty string.
		packet.putString("");// 提醒标题
		packet.putString(getRemindParam());

		// The five schedule ints come after the strings here, whereas respFromBuffer reads them
		// before the strings.
		packet.putInt(getNschStartTime());
		packet.putInt(getNschEndTime());
		packet.putInt(getSchStaratDate());
		packet.putInt(getSchEndDate());
		packet.putInt(getnSelectId());

		return 2;
	}

	/**
	 * Reads a 45-byte fixed header (8 + 4×4 + 1 + 5×4), then two length-prefixed strings. It then
	 * rewrites the type fields. ptr is a local copy, so the caller does not learn how many bytes
	 * were consumed. Fields are set as they are read, so an exception part-way leaves the earlier
	 * fields already changed.
	 */
	public void respFromBuffer(byte[] buf, int ptr) {
		LogUtil.e("bufbufbufbufbufbuf", Arrays.toString(buf));
		SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
		LoginUserReq lur = syncManager.GetLoginUser();
		// With no logged-in user, userId keeps its earlier value.
		if (lur != null) {
			setUserId(lur.getUid());
		}

		// Each wrap window is exactly the width of its field, and wrap throws
		// IndexOutOfBoundsException if that window runs past the array end, so a short header
		// fails at the first field that does not fit.
		ByteBuffer bf = ByteBuffer.wrap(buf, ptr, 8);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		setRemindId(bf.getLong());
		ptr += 8;

		bf = ByteBuffer.wrap(buf, ptr, 4);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		setRemindType(bf.getInt());
		ptr += 4;

		bf = ByteBuffer.wrap(buf, ptr, 4);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		setRemindDateType(bf.getInt());
		ptr += 4;

		bf = ByteBuffer.wrap(buf, ptr, 4);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		setRemindDateView(bf.getInt());
		ptr += 4;

		bf = ByteBuffer.wrap(buf, ptr, 4);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		setRemindTime(bf.getInt());
		ptr += 4;

		// A single byte needs no byte order; any non-zero value counts as true.
		ByteBuffer bfInt = ByteBuffer.wrap(buf, ptr, 1);
		setRemindIs(bfInt.get() != 0);
		ptr += 1;

		// With ptr starting at 0, these five ints sit at offsets 25 to 44, so the first length
		// prefix is at offset 45.
		bf = ByteBuffer.wrap(buf, ptr, 4);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		this.setNschStartTime(bf.getInt());// 日程开始时间
		ptr += 4;

		bf = ByteBuffer.wrap(buf, ptr, 4);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		this.setNschEndTime(bf.getInt());// 日程结束时间
		ptr += 4;

		bf = ByteBuffer.wrap(buf, ptr, 4);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		this.setSchStaratDate(bf.getInt());// 日程开始日期
		ptr += 4;

		bf = ByteBuffer.wrap(buf, ptr, 4);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		this.setSchEndDate(bf.getInt());// 日程结束日期
		ptr += 4;

		bf = ByteBuffer.wrap(buf, ptr, 4);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		this.setnSelectId(bf.getInt());
		ptr += 4;

		// 长度前缀（2字节）+ 内容
		bf = ByteBuffer.wrap(buf, ptr, 2);
		ptr += 2;
		bf.order(ByteOrder.LITTLE_ENDIAN);
		// getShort is signed, so prefixes from 0x8000 upward come out negative, for example 0xFFFF
		// as -1, and checkStringLength then rejects them.
		int sidLen = bf.getShort();
		checkStringLength(buf, ptr, sidLen);
		if (sidLen != 0) {
			// Decoded with the platform default charset. A zero length leaves remindContext
			// unchanged, which is null on a fresh object.
			setRemindContext(new String(buf, ptr, sidLen));
		}
		ptr += sidLen;

		bf = ByteBuffer.wrap(buf, ptr, 2);
		ptr += 2;
		bf.order(ByteOrder.LITTLE_ENDIAN);
		sidLen = bf.getShort();
		checkStringLength(buf, ptr, sidLen);
		// Unlike the content, an empty parameter is stored as "" rather than left as it was, so
		// remindParam is never null after this point.
		if (sidLen != 0) {
			setRemindParam(new String(buf, ptr, sidLen));
		} else
			setRemindParam("");
		ptr += sidLen;
		// Whatever type came over the wire is replaced by 2.
		remindType = 2;
		// The 6 check runs before the 7 check: a wire value of 6 ends as 1, and a wire value of 7
		// ends as 6 without then being turned into 1.
		if (this.remindDateType == 6)
			this.remindDateType = 1;

		if (this.remindDateType == 7) {
			this.remindDateType = 6;
			Map<String, String> mapsPrm = new HashMap<String, String>();

			if (remindParam != null) {
				// If getMaps returns null, or the key is absent, moreDayParam keeps its earlier
				// value.
				mapsPrm = StringUtil.getMaps(remindParam);
				if (mapsPrm != null) {
					String tempString = (String) mapsPrm.get("MOREDAYREMINDLIST");
					if (tempString != null) {
						this.setMoreDayParam(tempString);
					}
				}
			}

		}
	}

	/**
	 * Rejects a negative length or offset, an offset past the end, or a length longer than the
	 * bytes left. For example, with a 50-byte buffer, ptr 47 and len 5, only 3 bytes remain, so it
	 * throws. The check uses the whole array length.
	 */
	private static void checkStringLength(byte[] buf, int ptr, int len) {
		if (len < 0 || ptr < 0 || ptr > buf.length || len > buf.length - ptr) {
			throw new IndexOutOfBoundsException("invalid string length: " + len);
		}
	}

	public int getSchStaratDate() {
		return schStaratDate;
	}

	public void setSchStaratDate(int schStaratDate) {
		this.schStaratDate = schStaratDate;
	}

	public int getSchEndDate() {
		return schEndDate;
	}

	public void setSchEndDate(int schEndDate) {
		this.schEndDate = schEndDate;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getRemindId() {
		return remindId;
	}

	public void setRemindId(long remindId) {
		this.remindId = remindId;
	}

	public boolean getRemindIs() {
		return remindIs;
	}

	public void setRemindIs(boolean remindIs) {
		this.remindIs = remindIs;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getRemindType() {
		return remindType;
	}

	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public int getRemindDateType() {
		return remindDateType;
	}

	public void setRemindDateType(int remindDateType) {
		this.remindDateType = remindDateType;
	}

	public int getRemindDateView() {
		return remindDateView;
	}

	public void setRemindDateView(int remindDateView) {
		this.remindDateView = remindDateView;
	}

	public int getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(int remindTime) {
		this.remindTime = remindTime;
	}

	public String getRemindContext() {
		return remindContext;
	}

	public void setRemindContext(String remindContent) {
		this.remindContext = remindContent;
	}

	public String getRemindParam() {
		return remindParam;
	}

	public void setRemindParam(String remindParam) {
		this.remindParam = remindParam;
	}

	public String getRemindTitle() {
		return remindTitle;
	}

	public void setRemindTitle(String remindTitle) {
		this.remindTitle = remindTitle;
	}

	public int getRetardationTime() {
		return retardationTime;
	}

	public void setRetardationTime(int retardationTime) {
		this.retardationTime = retardationTime;
	}

	public boolean isNoRetardationTime() {
		return noRetardationTime;
	}

	public void setNoRetardationTime(boolean noRetardationTime) {
		this.noRetardationTime = noRetardationTime;
	}

	public int getRecordThing_createtime() {
		return recordThing_createtime;
	}

	public void setRecordThing_createtime(int recordThing_createtime) {
		this.recordThing_createtime = recordThing_createtime;
	}

	public int getnStartDate() {
		return nStartDate;
	}

	public void setnStartDate(int nStartDate) {
		this.nStartDate = nStartDate;
	}

	public int getnEndDate() {
		return nEndDate;
	}

	public void setnEndDate(int nEndDate) {
		this.nEndDate = nEndDate;
	}

	public int getnSomeDayInMonth() {
		return nSomeDayInMonth;
	}

	public void setnSomeDayInMonth(int nSomeDayInMonth) {
		this.nSomeDayInMonth = nSomeDayInMonth;
	}

	public int getnSomeDayInWeek() {
		return nSomeDayInWeek;
	}

	public void setnSomeDayInWeek(int nSomeDayInWeek) {
		this.nSomeDayInWeek = nSomeDayInWeek;
	}

	public String getMoreDayParam() {
		return moreDayParam;
	}

	public void setMoreDayParam(String moreDayParam) {
		this.moreDayParam = moreDayParam;
	}

	public int getnSelectId() {
		return nSelectId;
	}

	public void setnSelectId(int nSelectId) {
		this.nSelectId = nSelectId;
	}

	public int getNschEndTime() {
		return nschEndTime;
	}

	public void setNschEndTime(int nschEndTime) {
		this.nschEndTime = nschEndTime;
	}

	public int getNschStartTime() {
		return nschStartTime;
	}

	public void setNschStartTime(int nschStartTime) {
		this.nschStartTime = nschStartTime;
	}

}
