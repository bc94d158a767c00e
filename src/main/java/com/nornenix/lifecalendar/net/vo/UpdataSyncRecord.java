/*
 * Uploads one record to the server and reads back the server's echo of it. The caller supplies
 * ids, status, struct, versions, sid and an already-prepared payload, through the long constructor
 * or the setters. reqToBuffer writes them in a fixed order, and respFromBuffer fills the resp
 * fields from a fixed reply layout. The resp fields hold the server's uid, type id, rid, version
 * and main version, next to a validation byte.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 向日历服务器上传同步一条记录
 */
public class UpdataSyncRecord implements INetWorkPacket, Serializable{

	@Override
	public int reqToBuffer(PacketData packet) {
		// This order is the wire format: uid, type id, rid, status, struct, version, main version,
		// sid, length, payload.
		packet.putInt(this.getUid());// 4 byte
		packet.putInt(this.getTypeId());// 4 byte
		packet.putLong(this.getRid());// 8 byte
		packet.putByte(this.getStatus());// 1 byte
		packet.putByte(this.getStruct());// 1 byte
		packet.putLong(this.getVersion());// 8 byte
		packet.putLong(this.getMainVer());//8 byte
		packet.putString(this.getSid());
		// dataLen is written as given, not taken from dataContents.length, so callers must keep
		// the two equal. With dataLen 12, the payload array should hold exactly 12 bytes.
		packet.putInt(this.getDataLen());
		packet.putBytes(this.getDataContents());
		return 2;
	}

	@Override
	public void respFromBuffer(byte[] buf) throws Exception {
		// Reply fields are little-endian at fixed offsets: uid 13, type id 17, validation 21, rid
		// 22, version 30, main version 38. The buffer must therefore reach at least offset 46.
		ByteBuffer buffer = ByteBuffer.wrap(buf,13, 4);  // 4 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespUid(buffer.getInt());
		
		buffer = ByteBuffer.wrap(buf,17, 4);  // 4 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespTypeid(buffer.getInt());
		
		this.setValidation(ByteBuffer.wrap(buf,21, 1).get());// 1 byte 是否有效
		
		buffer = ByteBuffer.wrap(buf,22, 8);  // 8 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespRid(buffer.getLong());
		
		buffer = ByteBuffer.wrap(buf,30, 8);  // 8 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespVer(buffer.getLong());
		
		buffer = ByteBuffer.wrap(buf,38, 8);  // 8 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespMainVer(buffer.getLong());
	}

	
	/**
	 * dataContents keeps the given array reference, so later changes to that array show up in what
	 * reqToBuffer sends.
	 */
	public UpdataSyncRecord(int uid,int typeId, long rid, int cid, byte status,
			byte struct, long version, long mainVer,  String sid, int dataLen, byte[] dataContents ){
		this.uid =uid;
		this.typeId = typeId;
		this.rid = rid;
		this.cid = cid;
		this.status = status;
		this.struct = struct;
		this.version = version;
		this.mainVer = mainVer;
		this.sid = sid;
		this.dataLen = dataLen;
		this.dataContents = dataContents;
	}


	public UpdataSyncRecord(){
		
	}
	
	
	private int uid;	// 4 byte 被查询uid
	private int typeId;	// 4 byte 
	private long rid;	// 8 byte 
	private byte status;	// 1 byte 
	private byte struct;	// 1 byte 
	private long version;	// 8 byte 
	private long mainVer;	// 8 byte 
	/**
	 * Carried only on the object; neither reqToBuffer nor respFromBuffer reads or writes it.
	 */
	private int cid;
	private String sid;
	private int dataLen;	// 4 byte 
	private byte[] dataContents;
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
	public byte getStatus() {
		return status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
	public byte getStruct() {
		return struct;
	}
	public void setStruct(byte struct) {
		this.struct = struct;
	}
	public long getVersion() {
		return version;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	public long getMainVer() {
		return mainVer;
	}
	public void setMainVer(long mainVer) {
		this.mainVer = mainVer;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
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
	
	private int respUid;	// 4 byte 被查询uid
	private int respTypeid;	// 4 byte 
	private byte validation;	// 1 byte 
	private long respRid;	// 8 byte 
	private long respVer;	// 8 byte 
	private long respMainVer;	// 8 byte 
	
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
	public long getRespVer() {
		return respVer;
	}
	public void setRespVer(long respVer) {
		this.respVer = respVer;
	}
	public long getRespMainVer() {
		return respMainVer;
	}
	public void setRespMainVer(long respMainVer) {
		this.respMainVer = respMainVer;
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	
	
}
