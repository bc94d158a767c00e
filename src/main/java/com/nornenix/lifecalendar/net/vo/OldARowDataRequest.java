/*
 * Requests one stored row by uid, type id and rid, and decodes the reply into either a RecordThing
 * or a Clock. The caller must set clockIsX before respFromBuffer runs, because it alone picks the
 * model: 0 yields a RecordThing in rThing, anything else a Clock in clock. The reply payload is
 * copied out and its first byte taken as a version. The rest is decrypted with that version before
 * the chosen model parses it.
 */
package com.nornenix.lifecalendar.net.vo;

import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.riliframwork.utils.BufferEncryption;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OldARowDataRequest implements INetWorkPacket, Serializable{
	
	private byte[] dataContents;
	private RecordThing rThing;
	/**
	 * Selector read by respFromBuffer. It defaults to 0, so a RecordThing is parsed unless a
	 * caller sets it otherwise.
	 */
	private byte clockIsX = 0;
	private Clock clock;
	
	@Override
	public int reqToBuffer(PacketData packet) {
		// Request order is uid, type id, rid, then sid.
		packet.putInt(this.getUid());
		packet.putInt(this.getTypeId());
		packet.putLong(this.getRid());
		packet.putString(this.getSid());
		return 2;
	}
	@Override
	public void respFromBuffer(byte[] buf) throws Exception {
		// Fixed reply layout, all little-endian: uid at 13, type id at 17, one validation byte at
		// 21, rid at 22, payload length at 30, payload from 34.
		ByteBuffer buffer = ByteBuffer.wrap(buf,13, 4);  // 4 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespUid(buffer.getInt());
		
		buffer = ByteBuffer.wrap(buf,17, 4);  // 4 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespTypeid(buffer.getInt());
		
		this.setValidation(ByteBuffer.wrap(buf,21, 1).get());// 1 byte
		
		buffer = ByteBuffer.wrap(buf,22, 8);  // 8 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespRid(buffer.getLong());
		
		buffer = ByteBuffer.wrap(buf,30, 4);  // 4 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setDataLen(buffer.getInt());
		
		int bufOffset = 34;
		// dataLen bytes are copied from offset 34, for example buf[34..43] when dataLen is 10. A
		// length running past the end of buf makes the copy throw ArrayIndexOutOfBoundsException.
		this.dataContents = new byte[this.getDataLen()];
		int i = 0;
		for(i = 0; i < this.getDataLen(); i++){
			dataContents[i] = buf[bufOffset+i];
		}
		
		if(clockIsX == 0){
			rThing = new RecordThing();
			// With an empty payload, rThing stays a fresh empty RecordThing. Otherwise byte 0 is
			// the version, and bytes 1..dataLen-1 are decrypted and parsed; with dataLen 10 that
			// is 9 bytes.
			if(this.getDataLen()>0){
				rThing.setVer(this.dataContents[0]);
				byte[] bytes = new byte[this.getDataLen()-1];
				for(i=1; i<this.getDataLen(); i++){
					bytes[i-1] = dataContents[i];
				}
				BufferEncryption vbuffer = new BufferEncryption(5);
				vbuffer.SetVersion(this.dataContents[0]);
				vbuffer.Decryption(bytes, bytes.length);
				rThing = new RecordThing();
				// An empty Remind is attached before parsing, so a parsed rThing always carries a
				// Remind object.
				Remind rem = new Remind();
				rThing.setRemind(rem);
				rThing.respFromBuffer(bytes);
			}
		}else{
			clock = new Clock();
			if(this.getDataLen()>0){
				clock.setVer(this.dataContents[0]);
				byte[] bytes = new byte[this.getDataLen()-1];
				for(i=1; i<this.getDataLen(); i++){
					bytes[i-1] = dataContents[i];
				}
				BufferEncryption vbuffer = new BufferEncryption(5);
				vbuffer.SetVersion(this.dataContents[0]);
				vbuffer.Decryption(bytes, bytes.length);
				clock.respFromBuffer(bytes);
			}
			// clock is assigned even when the payload is empty, leaving an unparsed Clock.
			this.setClock(clock);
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

	public OldARowDataRequest(){
		
	}
	public OldARowDataRequest(int uid, int typeId, long rid, String sid){
		this.uid = uid;
		this.typeId = typeId;
		this.rid = rid;
		this.sid = sid;
	}

	private int uid;	// 4 byte 被查询uid
	private int typeId;	// 4 byte 
	private long rid;	// 8 byte 
	private String sid;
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
	
	private int respUid;	// 4 byte 被查询uid
	private int respTypeid;	// 4 byte 
	private byte validation;
	private long respRid;	// 8 byte 
	private int dataLen;	// 4 byte 
	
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
	public void setValidation(byte validation) {
		this.validation = validation;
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
