/*
 * Decodes one fixed 22-byte record entry (rid, cid, status, struct, version) from a reply buffer
 * at a given offset. It returns where the next entry starts, so a caller can parse a run of
 * entries by feeding each return value into the next call.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordsOfType implements Serializable{
	private long rid;	// 8 byte
	private int cid;	// 4 byte
	private byte status;	// 1 byte
	private byte struct;	// 1 byte
	private long version;	// 8 byte
	
	/**
	 * Reads 8+4+1+1+8 bytes, little-endian for the multi-byte values; starting at 36 it returns
	 * 58. A buffer too short for the entry makes ByteBuffer.wrap throw IndexOutOfBoundsException.
	 */
	public int respFromBuffer(byte[] buf, int bufOffset){
		ByteBuffer buffer = ByteBuffer.wrap(buf,bufOffset, 8);  // 8 byte 得到长整型 RID
		bufOffset +=8;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRid(buffer.getLong());
		
		buffer = ByteBuffer.wrap(buf,bufOffset, 4);  // 4 byte 
		bufOffset +=4;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setCid(buffer.getInt());
		
		buffer = ByteBuffer.wrap(buf,bufOffset, 1);  // 1 byte
		bufOffset +=1;
		this.setStatus(buffer.get());
		
		buffer = ByteBuffer.wrap(buf,bufOffset, 1);  // 1 byte
		bufOffset +=1;
		this.setStruct(buffer.get());
		
		buffer = ByteBuffer.wrap(buf,bufOffset, 8);  // 8 byte 得到长整型 版本号
		bufOffset +=8;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setVersion(buffer.getLong());

		return bufOffset;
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
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}

}
