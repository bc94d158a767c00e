/*
 * Holds one alarm record and converts it to and from a little-endian binary layout. reqToBuffer
 * appends the fields to a PacketData in a fixed order. respFromBuffer walks a received byte array
 * in that same order, reading numbers little-endian and each string as a 2-byte length followed by
 * that many UTF-8 bytes. respFromBuffer also stamps userId from the logged-in user held by
 * SyncManager. The constructors and setters fill the same fields for records built locally.
 */
package com.nornenix.lifecalendar.activity.clock.vo;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.net.vo.PacketData;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Clock implements Serializable {
	private int id;
	private long rId;// 提醒Id
	/**
	 * Neither dataVer nor ver is written by reqToBuffer or read by respFromBuffer; they change
	 * only through their setters.
	 */
	private long dataVer;
	private int userId;// 当前登录用户Id
	private int repeatType; //重复类型
	private int typeValue;
	private int ringtoneType;
	private String ringtoneTitle;
	private String ringtonePath;
	private String clockName;
	private int napMin;//贪睡时间
	private boolean isShake;//震动设置
	private boolean isClose;
	/**
	 * status is filled by respFromBuffer or the constructors; reqToBuffer sends a fixed value in
	 * its slot instead of this field.
	 */
	private int status;//状态
	private String addString;
	private byte ver;
	
	/**
	 * The write order here must match the read order in respFromBuffer: rId, three ints, three
	 * strings, napMin, two flag bytes, then an int and a string. Booleans go out as single bytes 1
	 * or 0. The method returns 2 whatever was written.
	 */
	public int reqToBuffer(PacketData packet) {
		packet.putLong(getrId());
		packet.putInt(getRepeatType());
		packet.putInt(getTypeValue());
		packet.putInt(getRingtoneType());
		packet.putString(getRingtoneTitle());
		packet.putString(getRingtonePath());

		packet.putString(getClockName());
		packet.putInt(getNapMin());
		packet.putByte(isShake() ? (byte) 1 : (byte) 0);
		packet.putByte(isClose() ? (byte) 1 : (byte) 0);
		// The slots that respFromBuffer reads as status and addString are sent as the constant 1
		// and an empty string, not as this object's own values.
		packet.putInt(1);
		packet.putString("");
		return 2;
	}
	public Clock() {
		super();
	}
	
	/**
	 * Reads fields at a running offset. Each step wraps a fresh ByteBuffer view that starts at
	 * bufOffset and is exactly the field's width. A truncated array therefore throws partway
	 * through, with the fields read before it already set.
	 */
	public void respFromBuffer(byte[] buffer) throws Exception {
		int bufOffset = 0;
		int valueLength = 0;
		// userId comes from the current login, not from the buffer; when nobody is logged in it
		// keeps its previous value.
		SyncManager sm = SyncManager.Instance(AppContext.getInstance());
		LoginUserReq user = sm.GetLoginUser();
		if (user != null) {
			setUserId(user.getUid());
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 8);
		bufOffset += 8;
		// Byte order has to be set before the read, because a wrapped buffer defaults to
		// big-endian.
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		setrId(byteBuffer.getLong());

		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 4);
		bufOffset += 4;
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		setRepeatType(byteBuffer.getInt());

		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 4);
		bufOffset += 4;
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		setTypeValue(byteBuffer.getInt());

		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 4);
		bufOffset += 4;
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		setRingtoneType(byteBuffer.getInt());

		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 2);
		bufOffset += 2;
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// Lengths are read as signed shorts. A zero length gives an empty string without reading
		// any bytes, and the offset then moves past only the 2-byte prefix.
		valueLength = byteBuffer.getShort();
		if (valueLength != 0) {
			setRingtoneTitle(new String(buffer, bufOffset, valueLength, "UTF-8"));
			// At this point bufOffset is 8+4+4+4+2 = 22, so this absolute assignment equals adding
			// valueLength. It relies on every field before the title keeping its width.
			bufOffset = 22 + valueLength;
		}else {
			setRingtoneTitle("");
		}


		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 2);
		bufOffset += 2;
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		valueLength = byteBuffer.getShort();
		if (valueLength != 0) {
			setRingtonePath(new String(buffer, bufOffset, valueLength, "UTF-8"));
			bufOffset += valueLength;
		}else {
			setRingtonePath("");
		}

		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 2);
		bufOffset += 2;
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		valueLength = byteBuffer.getShort();
		if (valueLength != 0) {
			setClockName(new String(buffer,bufOffset, valueLength, "UTF-8"));
			bufOffset += valueLength;
		}else {
			setClockName("");
		}
		
		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 4);
		bufOffset += 4;
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		setNapMin(byteBuffer.getInt());

		// Flag bytes need no byte order. Only the value 1 counts as true; any other byte reads as
		// false.
		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 1);
		bufOffset += 1;
		setShake(byteBuffer.get() == (byte) 1);

		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 1);
		bufOffset += 1;
		setClose(byteBuffer.get() == (byte) 1);

		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 4);
		bufOffset += 4;
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		setStatus(byteBuffer.getInt());

		byteBuffer = ByteBuffer.wrap(buffer, bufOffset, 2);
		bufOffset += 2;
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		valueLength = byteBuffer.getShort();
		if (valueLength != 0) {
			setAddString(new String(buffer, bufOffset, valueLength, "UTF-8"));
			bufOffset += valueLength;
		}else {
			setAddString("");
		}
	}
	
	
	/**
	 * 使用自定义构造器创建对象
	 */
	public Clock(long rId, int repeatType, int typeValue,
			int ringtoneType, String ringtonePath, String clockName,
			int napMin, boolean isShake, boolean isClose, int status) {
		super();
		// This constructor leaves ringtoneTitle and addString null, whereas the longer constructor
		// below sets them.
		this.rId = rId;
		this.repeatType = repeatType;
		this.typeValue = typeValue;
		this.ringtoneType = ringtoneType;
		this.ringtonePath = ringtonePath;
		this.clockName = clockName;
		this.napMin = napMin;
		this.isShake = isShake;
		this.isClose = isClose;
		this.status = status;
	}
	
	/**
	 * Sets every field that travels in the binary layout; id, dataVer, userId and ver stay at
	 * their defaults.
	 */
	public Clock(long rId, int repeatType, int typeValue,
			int ringtoneType, String ringtoneTitle, String ringtonePath, String clockName,
			int napMin, boolean isShake, boolean isClose, int status, String addString) {
		super();
		this.rId = rId;
		this.repeatType = repeatType;
		this.typeValue = typeValue;
		this.ringtoneType = ringtoneType;
		this.ringtoneTitle= ringtoneTitle;
		this.ringtonePath = ringtonePath;
		this.clockName = clockName;
		this.napMin = napMin;
		this.isShake = isShake;
		this.isClose = isClose;
		this.status = status;
		this.addString = addString;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getRingtoneTitle() {
		return ringtoneTitle;
	}

	public void setRingtoneTitle(String ringtoneTitle) {
		this.ringtoneTitle = ringtoneTitle;
	}

	public String getAddString() {
		return addString;
	}

	public void setAddString(String addString) {
		this.addString = addString;
	}

	public boolean isClose() {
		return isClose;
	}

	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

	public int getNapMin() {
		return napMin;
	}

	public void setNapMin(int napMin) {
		this.napMin = napMin;
	}

	public boolean isShake() {
		return isShake;
	}

	public void setShake(boolean isShake) {
		this.isShake = isShake;
	}

	public byte getVer() {
		return ver;
	}

	public void setVer(byte ver) {
		this.ver = ver;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getrId() {
		return rId;
	}

	public void setrId(long rId) {
		this.rId = rId;
	}

	public long getDataVer() {
		return dataVer;
	}

	public void setDataVer(long dataVer) {
		this.dataVer = dataVer;
	}

	public int getRepeatType() {
		return repeatType;
	}

	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}

	public int getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(int typeValue) {
		this.typeValue = typeValue;
	}

	public int getRingtoneType() {
		return ringtoneType;
	}

	public void setRingtoneType(int ringtoneType) {
		this.ringtoneType = ringtoneType;
	}

	public String getRingtonePath() {
		return ringtonePath;
	}

	public void setRingtonePath(String ringtonePath) {
		this.ringtonePath = ringtonePath;
	}

	public String getClockName() {
		return clockName;
	}

	public void setClockName(String clockName) {
		this.clockName = clockName;
	}

}
