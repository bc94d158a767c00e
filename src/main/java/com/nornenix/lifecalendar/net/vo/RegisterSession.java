/*
 * Registers a uid and session id with the server. reqToBuffer writes a zero byte, the uid and the
 * sid, and respFromBuffer stores the single result byte found at offset 13 for getResult.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 用uid和会话SID向日历服务器注册会话
 */
public class RegisterSession implements INetWorkPacket, Serializable{
	
	public RegisterSession(){
		
	}
	public RegisterSession(int uid, String sid){
		this.uid = uid;
		this.sid = sid;
	}
	@Override
	public int reqToBuffer(PacketData packet) {
		// The leading byte is the constant 0 and always comes before the uid.
		packet.putByte((byte)0);
		packet.putInt(uid);
		packet.putString(sid);
		return 2;
	}

	@Override
	public void respFromBuffer(byte[] buf) throws Exception {
		ByteBuffer buffer = ByteBuffer.wrap(buf,13, 1);  // 1 byte 结果
		this.setResult(buffer.get());
	}
	
	public byte getDevsiceType() {
		return devsiceType;
	}
	public void setDevsiceType(byte devsiceType) {
		this.devsiceType = devsiceType;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public byte getResult() {
		return result;
	}
	public void setResult(byte result) {
		this.result = result;
	}
	
	private byte devsiceType = 1;// 登陆类型
	private int uid;	// uid
	private String sid;	// sid
	private byte result;
}
