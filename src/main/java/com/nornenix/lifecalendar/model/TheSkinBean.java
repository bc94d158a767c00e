/*
 * Serves two roles: a stored skin entry (id, name, two URL strings and a selection flag) and a
 * paging request and reply for the skin list. For the request, the three-argument constructor sets
 * version, start id and limit, which reqToBuffer writes as one byte and two ints. respFromBuffer
 * then pulls a single JSON string out of the reply into jsonStr.
 */
package com.nornenix.lifecalendar.model;

import com.nornenix.lifecalendar.net.vo.INetWorkPacket;
import com.nornenix.lifecalendar.net.vo.PacketData;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 功能：记录换肤的数据。
 */
public class TheSkinBean implements INetWorkPacket,Serializable {

	/**
	 * id 数据库id
	 */
	private int id;
	/**
	 * 皮肤名称
	 */
	private String skinName;
	/**
	 * 皮肤数据
	 */
	private String skinUrl;
	/**
	 * 皮肤展示数据
	 */
	private String skinUrlTitle;
	/**
	 * 是否当前选择皮肤
	 */
	private int isSelect;
	
	public TheSkinBean(){
		
	}
	public TheSkinBean(int id, String skinName, String skinUrl,
			String skinUrlTitle, int isSelect) {
		this.id = id;
		this.skinName = skinName;
		this.skinUrl = skinUrl;
		this.skinUrlTitle = skinUrlTitle;
		this.isSelect = isSelect;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public String getSkinUrl() {
		return skinUrl;
	}

	public void setSkinUrl(String skinUrl) {
		this.skinUrl = skinUrl;
	}

	public String getSkinUrlTitle() {
		return skinUrlTitle;
	}

	public void setSkinUrlTitle(String skinUrlTitle) {
		this.skinUrlTitle = skinUrlTitle;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setSelect(int isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * 版本
	 */
	public byte StructVer;
	/**
	 * 起始ID
	 */
	public int StartID;
	/**
	 * 大小
	 */
	public int Limit;
	/**
	 * json数据
	 */
	public String jsonStr;

	public TheSkinBean(byte structVer, int StartID, int Limit2) {
		StructVer = structVer;
		this.StartID = StartID;
		Limit = Limit2;

	}

	/**
	 * Writes only the paging fields and never the skin entry fields; returns the constant 2.
	 */
	@Override
	public int reqToBuffer(PacketData pd) {

		pd.putByte(getStructVer());
		pd.putInt(getStartID());
		pd.putInt(getLimit());
		return 2;
	}

	@Override
	public void respFromBuffer(byte[] rawBytes) throws Exception {

		// The reply is read at fixed positions: bytes 0 to 12 are not read, a little-endian short
		// length sits at 13 and the UTF-8 JSON starts at 15; an array shorter than 15 bytes makes
		// this wrap throw IndexOutOfBoundsException.
		ByteBuffer bb = ByteBuffer.wrap(rawBytes, 13, 2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		short jsonStrLen = bb.getShort();
		// Rejects negative lengths and any length that runs past the array, e.g. a 40-byte reply
		// allows at most 25 bytes; a zero length leaves jsonStr unchanged.
		if (jsonStrLen < 0 || jsonStrLen > rawBytes.length - 15) {
			throw new IOException("invalid json length: " + jsonStrLen);
		}
		if (jsonStrLen != 0) {
			this.setJsonStr(new String(rawBytes, 15, jsonStrLen, "UTF-8"));
		}

	}

	public byte getStructVer() {
		return StructVer;
	}

	public void setStructVer(byte structVer) {
		StructVer = structVer;
	}

	public int getStartID() {
		return StartID;
	}

	public void setStartID(int startID) {
		StartID = startID;
	}

	public int getLimit() {
		return Limit;
	}

	public void setLimit(int limit) {
		Limit = limit;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
}
