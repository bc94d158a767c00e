/*
 * Asks which sync server serves a uid. The request is just the uid; the reply gives a
 * little-endian port at 13, then a domain whose 2-byte length is at 15 and whose text starts at
 * 17.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 获取用户同步服务器的端口和域名
 */
public class UserSyncDistributed implements INetWorkPacket, Serializable{
	
	public UserSyncDistributed(){
		
	}
	
	public UserSyncDistributed(int uid){
		this.uid = uid; 
	}
	@Override
	public int reqToBuffer(PacketData packet) {
		packet.putInt(uid);
		return 2;
	}

	@Override
	public void respFromBuffer(byte[] buf) throws Exception {
		ByteBuffer buffer = ByteBuffer.wrap(buf,13, 2);  // 2 byte 
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// The port is kept as a signed short, so values above 32767 read back negative; masking
		// with 0xFFFF gives the unsigned port.
		this.setPort(buffer.getShort());
		
		buffer = ByteBuffer.wrap(buf,15, 2);  // 2 byte domain的长度
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		int sidLen = buffer.getShort();
		// The domain is decoded with the platform default charset, unlike the UTF-8 strings in the
		// login reply.
		this.setDomain(new String(buf,17,sidLen));
	}

	
	
	public int getUid() {
		return uid;
	}



	public void setUid(int uid) {
		this.uid = uid;
	}



	public short getPort() {
		return port;
	}



	public void setPort(short port) {
		this.port = port;
	}



	public String getDomain() {
		return domain;
	}



	public void setDomain(String domain) {
		this.domain = domain;
	}



	private int uid;	// uid
	private short port;	// 端口
	private String domain;	// 域名
}
