/*
 * Asks for one type's record list for a user, one fragment at a time, and parses each reply into
 * RecordsOfType entries. The request carries fragment, uid, type id, main version and sid. A reply
 * gives the total fragment count, echoes of the query, a validation flag and a count of 22-byte
 * entries starting at offset 36. The same object can parse several replies: rots gathers entries
 * across them, while rots2 holds only the latest reply's entries.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 终端获得用户所有与数据
 */
public class UnTypeGetRequest implements INetWorkPacket, Serializable{

	@Override
	public int reqToBuffer(PacketData packet) {
		packet.putByte(this.getFragment());
		packet.putInt(this.getUid());
		packet.putInt(this.getTypeId());
		packet.putLong(this.getMainVer());
		packet.putString(this.getSid());
		return 2;
	}
	@Override
	public void respFromBuffer(byte[] buf) throws Exception {

		// Fixed header, little-endian: total fragments at 13, uid 14, type id 18, main version 22,
		// fragment 30, validation 31, entry count 32.
		ByteBuffer buffer = ByteBuffer.wrap(buf,13, 1);  // 1 byte
		this.setTotalFrag(buffer.get());
		buffer = ByteBuffer.wrap(buf,14, 4);  // 4 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespUid(buffer.getInt());
		buffer = ByteBuffer.wrap(buf,18, 4);  // 4 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespTypeId(buffer.getInt());

		buffer = ByteBuffer.wrap(buf,22, 8);  // 8 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setRespMainVer(buffer.getLong());

		this.setRespFragment(ByteBuffer.wrap(buf,30, 1).get());// 1 byte

		this.setValidation(ByteBuffer.wrap(buf,31, 1).get());// 1 byte 是否有效
		buffer = ByteBuffer.wrap(buf,32, 4);  // 4 byte
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setLength(buffer.getInt());

		int bufOffset = 36;
		// The five-argument constructor creates rots; this check covers objects made with the
		// no-argument one. rots is never cleared here, so entries pile up across calls, while
		// rots2 is replaced on every call.
		if(rots==null){
			rots = new ArrayList<RecordsOfType>();
		}
		rots2 = new ArrayList<RecordsOfType>();
		// Each entry advances the offset by 22 bytes, so with length 3 the entries occupy 36..101.
		// A zero or negative length reads none.
		for(int i=0;i<this.getLength();i++){
			RecordsOfType rot = new RecordsOfType();
			bufOffset = rot.respFromBuffer(buf, bufOffset);
			rots.add(rot);
			rots2.add(rot);
		}
	}
	
	public UnTypeGetRequest(byte fragment,int uid,int typeId,long mainVer, String sid ){
		rots = new ArrayList<RecordsOfType>();
		this.fragment = fragment;
		this.uid =uid;
		this.typeId = typeId;
		this.mainVer = mainVer;
		this.sid = sid;
	}
	public UnTypeGetRequest(){
		
	}

	private byte fragment;	// 1 byte 
	private int uid;	// 4 byte 被查询uid
	private int typeId;	// 4 byte 
	private long mainVer;	// 8 byte 
	private String sid;
	public byte getFragment() {
		return fragment;
	}
	public void setFragment(byte fragment) {
		this.fragment = fragment;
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
	/**
	 * Both are public, so they can be read directly as well as through getters. respFragment holds
	 * byte 30 of the reply and totalFrag byte 13.
	 */
	public byte respFragment;
	public byte totalFrag;
	public byte getTotalFrag() {
		return totalFrag;
	}
	public void setTotalFrag(byte totalFrag) {
		this.totalFrag = totalFrag;
	}
	private int respUid;	// 4 byte 被查询uid
	private int respTypeId;	// 4 byte 被查询typeid
	private long respMainVer;	// 8 byte 主版本号
	private byte validation;	// 1 byte 是否有效
	public int getRespUid() {
		return respUid;
	}
	public void setRespUid(int respUid) {
		this.respUid = respUid;
	}
	public int getRespTypeId() {
		return respTypeId;
	}
	public void setRespTypeId(int respTypeId) {
		this.respTypeId = respTypeId;
	}
	public long getRespMainVer() {
		return respMainVer;
	}
	public void setRespMainVer(long respMainVer) {
		this.respMainVer = respMainVer;
	}
	public byte getRespFragment() {
		return respFragment;
	}
	public void setRespFragment(byte respFragment) {
		this.respFragment = respFragment;
	}
	public byte getValidation() {
		return validation;
	}
	public void setValidation(byte validation) {
		this.validation = validation;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	private int length;	// 4 byte 记录条数
	private List<RecordsOfType> rots;
	private List<RecordsOfType> rots2;
	
	/**
	 * Holds entries from the most recent reply only; null until respFromBuffer has run.
	 */
	public List<RecordsOfType> getFragmentRots() {
		return rots2;
	}
	public List<RecordsOfType> getRots() {
		return rots;
	}
	public void setRots(List<RecordsOfType> rots) {
		this.rots = rots;
	}
	
	
}
