/*
 * Carries the two command bytes, id and version, that follow the 11-byte Header. Both writers emit
 * nId then nVer. Both readers take them from offsets 11 and 12 of a full received packet.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class HeaderCmd implements INetWorkPacket,Serializable {
	private byte nId;
	private byte nVer;

	
	public byte getnId() {
		return nId;
	}

	public void setnId(byte nId) {
		this.nId = nId;
	}

	public byte getnVer() {
		return nVer;
	}

	public void setnVer(byte nVer) {
		this.nVer = nVer;
	}

	
	public int ToBuffer(PacketData buffer) {		
		
		buffer.putByte(getnId());
		buffer.putByte(getnVer());
		return  2;
		
	}

	public HeaderCmd() {
		
	}

	public HeaderCmd(byte nId, byte nVer) {

		this.nId = nId;
		this.nVer = nVer;
	}

	/**
	 * Behaves the same as respFromBuffer; the buffer must be at least 13 bytes long.
	 */
	public void fromBuffer(byte[] buffer) throws Exception {
		setnId(ByteBuffer.wrap(buffer, 11, 1).get());
		setnVer(ByteBuffer.wrap(buffer, 12, 1).get());


		
	}

	@Override
	public int reqToBuffer(PacketData buffer) {
		buffer.putByte(getnId());
		buffer.putByte(getnVer());
		return  2;
	}

	@Override
	public void respFromBuffer(byte[] buffer) throws Exception {
		setnId(ByteBuffer.wrap(buffer, 11, 1).get());
		setnVer(ByteBuffer.wrap(buffer, 12, 1).get());
		
	}
}
