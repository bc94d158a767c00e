/*
 * Holds one alarm clock's settings and converts them to and from the wire form. reqToBuffer
 * appends the fields to a PacketData, and respFromBuffer parses a little-endian byte array back
 * into them. Before parsing, respFromBuffer also sets userId from the logged-in user held by
 * SyncManager. On the read side each string is a two-byte length followed by UTF-8 bytes, and a
 * zero length yields an empty string.
 */
package com.nornenix.lifecalendar.model.record;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.net.vo.PacketData;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Clock implements Serializable {
	private int userId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int pUserId) {
		userId = pUserId;
	}

	public Clock() {

	}

	/**
	 * Leaves ringtoneTitle and addString null; the twelve-argument constructor below sets both.
	 */
	public Clock(long rId, int repeatType, int typeValue, int ringtoneType,
			String ringtonePath, String clockName, int napMin, boolean isShake,
			boolean isClose, int status) {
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

	public Clock(long rId, int repeatType, int typeValue, int ringtoneType,
			String ringtoneTitle, String ringtonePath, String clockName,
			int napMin, boolean isShake, boolean isClose, int status,
			String addString) {
		this.rId = rId;
		this.repeatType = repeatType;
		this.typeValue = typeValue;
		this.ringtoneType = ringtoneType;
		this.ringtoneTitle = ringtoneTitle;
		this.ringtonePath = ringtonePath;
		this.clockName = clockName;
		this.napMin = napMin;
		this.isShake = isShake;
		this.isClose = isClose;
		this.status = status;
		this.addString = addString;
	}

	/**
	 * id, dataVer and ver are never written by reqToBuffer and never read by respFromBuffer.
	 */
	private int id;
	private long rId;
	private long dataVer;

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

	private byte ver;
	private int repeatType;
	private int typeValue;
	private int ringtoneType;
	private String ringtonePath;
	private String clockName;

	private String ringtoneTitle;

	public String getRingtoneTitle() {
		return ringtoneTitle;
	}

	public void setRingtoneTitle(String ringtoneTitle) {
		this.ringtoneTitle = ringtoneTitle;
	}

	private int napMin;
	private boolean isShake;
	private boolean isClose;
	private int status;
	private String addString;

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
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	/**
	 * The write order is rId, repeatType, typeValue and ringtoneType, then the title, path and
	 * name strings, then napMin, then isShake and isClose as one byte each holding 1 or 0.
	 */
	public int reqToBuffer(PacketData pPd) {
		int vRet = 0;
		pPd.putLong(this.getrId());
		pPd.putInt(this.getRepeatType());
		pPd.putInt(this.getTypeValue());
		pPd.putInt(this.getRingtoneType());
		pPd.putString(this.getRingtoneTitle());
		pPd.putString(this.getRingtonePath());
		pPd.putString(this.getClockName());
		pPd.putInt(this.getNapMin());
		pPd.putByte((byte) (this.isShake() ? 1 : 0));
		pPd.putByte((byte) (this.isClose() ? 1 : 0));
		// The fixed 1 and the empty string fill the slots that respFromBuffer reads as status and
		// addString, so this object's own status and addString are not sent.
		pPd.putInt(1);
		pPd.putString("");
		// vRet stays 0, so the result is always 2.
		return vRet + 2;
	}

	public void respFromBuffer(byte[] pData) throws Exception {
		// userId is set before any parsing; if no user is logged in, it keeps its earlier value.
		SyncManager vMngInstance = SyncManager.Instance(AppContext
				.getInstance());
		LoginUserReq vUser = vMngInstance.GetLoginUser();
		if (vUser != null) {
			this.setUserId(vUser.getUid());
		}
		// bufPos is the running read offset, and readByte holds each field width and then, for
		// strings, the decoded byte length.
		int bufPos = 0;
		int readByte = 8;
		// Each wrap makes a view over pData at bufPos, and wrap throws IndexOutOfBoundsException
		// if pData ends before the field does.
		ByteBuffer buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		// The byte order is set on every new buffer because wrap starts big-endian.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setrId(buffer.getLong());
		readByte = 4;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRepeatType(buffer.getInt());
		readByte = 4;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setTypeValue(buffer.getInt());
		readByte = 4;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRingtoneType(buffer.getInt());
		readByte = 2;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// The length is a signed short, so values above 32767 come back negative and the String
		// constructor throws. Trace for a 5-byte title: its length sits at offset 20, its text at
		// 22 to 26, and the path length at 27.
		readByte = buffer.getShort();
		if (readByte != 0) {
			this.setRingtoneTitle(new String(pData, bufPos, readByte, "UTF-8"));
			bufPos += readByte;
		} else {
			// A zero length stores an empty string rather than null, and bufPos moves only past
			// the two-byte prefix.
			this.setRingtoneTitle("");
		}
		readByte = 2;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		readByte = buffer.getShort();
		if (readByte != 0) {
			this.setRingtonePath(new String(pData, bufPos, readByte, "UTF-8"));
			bufPos += readByte;
		} else {
			this.setRingtonePath("");
		}
		readByte = 2;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		readByte = buffer.getShort();
		if (readByte != 0) {
			this.setClockName(new String(pData, bufPos, readByte, "UTF-8"));
			bufPos += readByte;
		} else {
			this.setClockName("");
		}
		readByte = 4;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setNapMin(buffer.getInt());

		readByte = 1;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		// Only the byte value 1 reads as true; any other value reads as false.
		this.setShake(buffer.get() == 1);
		readByte = 1;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		this.setClose(buffer.get() == 1);
		readByte = 4;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		// reqToBuffer always sends 1 in this slot, but here the status is taken from the data as
		// received.
		this.setStatus(buffer.getInt());

		readByte = 2;
		buffer = ByteBuffer.wrap(pData, bufPos, readByte);
		bufPos += readByte;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		readByte = buffer.getShort();
		if (readByte != 0) {
			this.setAddString(new String(pData, bufPos, readByte, "UTF-8"));
			bufPos += readByte;
		} else {
			this.setAddString("");
		}
	}
}
