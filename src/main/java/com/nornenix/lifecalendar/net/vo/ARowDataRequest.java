/*
 * Builds the request for a single synchronised row, identified by uid, type and rid with a sid
 * string, and decodes the matching response. reqToBuffer writes those four fields into a
 * PacketData. respFromBuffer reads fixed little-endian fields that start at byte 13, after the
 * 11-byte Header and the two HeaderCmd bytes at 11 and 12. It then copies out the payload and
 * decrypts it. clockIsX selects whether the payload becomes a RecordThing, parsed through
 * protobuf, or a Clock.
 */
package com.nornenix.lifecalendar.net.vo;

import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.UserData;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.ProtobufUtil;
import com.nornenix.riliframwork.utils.BufferEncryption;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ARowDataRequest implements INetWorkPacket, Serializable {
	private int uid;
	private int typeId;
	private long rid;
	private String sid;
	private int respUid;
	private int respTypeid;
	private byte validation;
	private long respRid;
	private int dataLen;
	private byte[] dataContents;
	private RecordThing rThing;
	private Clock clock;
	/**
	 * Must be set before respFromBuffer is called: 0 means the payload is a record, and any other
	 * value means it is a clock.
	 */
	private byte clockIsX = 0;

	/**
	 * Writes uid, type, rid and sid, in that order.
	 */
	@Override
	public int reqToBuffer(PacketData buffer) {
		buffer.putInt(getUid());
		buffer.putInt(getTypeId());
		buffer.putLong(getRid());
		buffer.putString(getSid());

		return 2;
	}

	public ARowDataRequest() {

	}

	public ARowDataRequest(int uid, int typeId, long rid, String sid) {
		this.uid = uid;
		this.typeId = typeId;
		this.rid = rid;
		this.sid = sid;
	}

	@Override
	public void respFromBuffer(byte[] buffer) throws Exception {

		// A null buffer leaves every response field unchanged.
		if (buffer != null) {
			// Layout read from here: respUid at 13, respTypeid at 17, a validation byte at 21,
			// respRid at 22, dataLen at 30, and the payload from 34.
			ByteBuffer uidBuffer = ByteBuffer.wrap(buffer, 13, 4);
			uidBuffer.order(ByteOrder.LITTLE_ENDIAN);
			setRespUid(uidBuffer.getInt());

			uidBuffer = ByteBuffer.wrap(buffer, 17, 4);
			uidBuffer.order(ByteOrder.LITTLE_ENDIAN);
			setRespTypeid(uidBuffer.getInt());

			setValidation(ByteBuffer.wrap(buffer, 21, 1).get());

			uidBuffer = ByteBuffer.wrap(buffer, 22, 8);
			uidBuffer.order(ByteOrder.LITTLE_ENDIAN);
			setRespRid(uidBuffer.getLong());

			uidBuffer = ByteBuffer.wrap(buffer, 30, 4);
			uidBuffer.order(ByteOrder.LITTLE_ENDIAN);
			setDataLen(uidBuffer.getInt());

			// A buffer of 34 bytes or fewer carries no payload, so dataContents, rThing and clock
			// stay as they were.
			if (buffer.length > 34) {
				int beginPos = 34;
				// dataLen must fit inside what follows byte 34. For example, a 40-byte buffer
				// allows 0 to 6.
				if (getDataLen() < 0 || getDataLen() > buffer.length - beginPos) {
					throw new IllegalArgumentException("data length out of range: " + getDataLen());
				}
				dataContents = new byte[getDataLen()];
				for (int i = 0; i < getDataLen(); i++) {
					dataContents[i] = buffer[beginPos + i];
				}

				// 非闹钟数据按事件解析
				if (clockIsX == 0) {
					rThing = new RecordThing();
					if (getDataLen() > 0) {
						rThing.setVer(dataContents[0]);
						// The first payload byte is a version, and the remaining dataLen-1 bytes
						// are decrypted in place using that version. With dataLen 6, the version
						// is at 34 and bytes 35 to 39 are decrypted.
						byte[] r = new byte[getDataLen() - 1];
						for (int i = 1; i < getDataLen(); i++) {
							r[i - 1] = dataContents[i];
						}
						BufferEncryption vbuffer = new BufferEncryption(5);
						vbuffer.SetVersion(dataContents[0]);
						vbuffer.Decryption(r, r.length);

						LogUtil.e("debugtag", "解包recordThing----"
								+ Arrays.toString(r));
						rThing = new RecordThing();

						UserData.UserSynData muserSynData = null;
						try {
							muserSynData = UserData.UserSynData.parseFrom(r);
							if (muserSynData == null) {
								return;
							}
						} catch (Exception ex) {
							// 有可能是未知来源的包，跳过前两个字节再解析
							byte[] newbyte = new byte[r.length - 2];
							for (int i = 0; i < newbyte.length; i++) {
								newbyte[i] = r[i + 2];
							}

							muserSynData = UserData.UserSynData
									.parseFrom(newbyte);
							if (muserSynData == null) {
								return;
							}
						}
						// Converted with the request uid rather than respUid, and the same uid is
						// copied onto any attached Remind.
						rThing = ProtobufUtil.USDtoRecordThing(
								muserSynData, getUid());
						if (rThing != null) {
							rThing.setUserId(getUid());

							Remind remind = rThing.getRemind();
							if (remind != null) {
								remind.setUserId(rThing.getUserId());
								rThing.setRemind(remind);
							}
						}

					}
				} else {
					// With dataLen 0 an empty Clock is stored; otherwise the decrypted bytes are
					// decoded by Clock itself.
					clock = new Clock();
					if (getDataLen() > 0) {
						clock.setVer(dataContents[0]);
						byte[] r = new byte[getDataLen() - 1];
						for (int i = 1; i < getDataLen(); i++) {
							r[i - 1] = dataContents[i];
						}

						BufferEncryption vbuffer = new BufferEncryption(5);
						vbuffer.SetVersion(dataContents[0]);
						vbuffer.Decryption(r, r.length);

						clock.respFromBuffer(r);

					}
					setClock(clock);
				}

			}

		}

	}

	public Clock getClock() {
		return clock;
	}

	public void setClock(Clock clock) {
		this.clock = clock;
	}

	public byte getClockIsX() {
		return clockIsX;
	}

	public void setClockIsX(byte clockIsX) {
		this.clockIsX = clockIsX;
	}

	public RecordThing getrThing() {
		return rThing;
	}

	public void setrThing(RecordThing rThing) {
		this.rThing = rThing;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getRespUid() {
		return respUid;
	}

	public void setRespUid(int respUid) {
		this.respUid = respUid;
	}

	public int getRespTypeid() {
		return respTypeid;
	}

	public void setRespTypeid(int respTypeid) {
		this.respTypeid = respTypeid;
	}

	public byte getValidation() {
		return validation;
	}

	public void setValidation(byte b) {
		this.validation = b;
	}

	public long getRespRid() {
		return respRid;
	}

	public void setRespRid(long respRid) {
		this.respRid = respRid;
	}

	public int getDataLen() {
		return dataLen;
	}

	public void setDataLen(int dataLen) {
		this.dataLen = dataLen;
	}

	public byte[] getDataContents() {
		return dataContents;
	}

	public void setDataContents(byte[] dataContents) {
		this.dataContents = dataContents;
	}

}
