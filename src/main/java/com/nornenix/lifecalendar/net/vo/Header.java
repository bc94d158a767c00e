/*
 * Holds the 11-byte packet header: a flags byte, an int id, the segment count and segment index
 * bytes, and an int crc. Two writers produce headers, and fromBuffer parses one from the start of
 * a received packet using little-endian order.
 */
package com.nornenix.lifecalendar.net.vo;

import com.nornenix.lifecalendar.constant.StaticValue;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Header implements Serializable{
	private byte signsSet;
	private int id;
	private byte segMentSum;
	private byte segMentID;
	private int crc;

	public byte getSignsSet() {
		return signsSet;
	}

	public void setSignsSet(byte signsSet) {
		this.signsSet = signsSet;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getSegMentSum() {
		return segMentSum;
	}

	public void setSegMentSum(byte segMentSum) {
		this.segMentSum = segMentSum;
	}

	public byte getSegMentID() {
		return segMentID;
	}

	public void setSegMentID(byte segMentID) {
		this.segMentID = segMentID;
	}

	public int getCrc() {
		return crc;
	}

	public void setCrc(int crc) {
		this.crc = crc;
	}

	/**
	 * Advances the shared StaticValue.ID before writing it, so each call uses a new id. Flags 0,
	 * one segment, index 0 and crc 0 are always written, never this object's own fields.
	 */
	public int ToBuffer(PacketData buffer) {		
		StaticValue.ID ++;
		buffer.putByte((byte)0);		
		buffer.putInt(StaticValue.ID);		
		buffer.putByte((byte)1);		
		buffer.putByte((byte)0);
		buffer.putInt(0);		
		
		return  2;
		
	}
	
	
	/**
	 * Used for segmented packets: the caller supplies the id, count and index, and crc is written
	 * as 0.
	 */
	public int ToBuffer1(PacketData buffer,byte segMentSum,byte segMentID,int packId) {		
		buffer.putByte((byte)0);		
		buffer.putInt(packId);		
		buffer.putByte(segMentSum);		
		buffer.putByte(segMentID);
		buffer.putInt(0);		
		
		return  2;
		
	}

	public Header() {
		
	}

	public Header(byte signsSet, int id, byte segMentSum, byte segMentID,
			int crc) {

		this.signsSet = signsSet;
		this.id = id;
		this.segMentSum = segMentSum;
		this.segMentID = segMentID;
		this.crc = crc;
	}

	/**
	 * Reads bytes 0 to 10: flags at 0, id at 1–4, count at 5, index at 6 and crc at 7–10.
	 */
	public void fromBuffer(byte[] buffer) throws Exception {

		setSignsSet(ByteBuffer.wrap(buffer, 0, 1).get());

		ByteBuffer  idBuffer = ByteBuffer.wrap(buffer, 1, 4);
		idBuffer.order(ByteOrder.LITTLE_ENDIAN);
		setId(idBuffer.getInt());

		setSegMentSum(ByteBuffer.wrap(buffer, 5, 1).get());

		setSegMentID(ByteBuffer.wrap(buffer, 6, 1).get());

		ByteBuffer crcBuffer = ByteBuffer.wrap(buffer, 7, 4);
		crcBuffer.order(ByteOrder.LITTLE_ENDIAN);
		setCrc(crcBuffer.getInt());

		
		
		
	}
	

}
