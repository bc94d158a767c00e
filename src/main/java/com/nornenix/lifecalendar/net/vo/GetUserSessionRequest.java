/*
 * Request and reply for the session exchange: reqToBuffer appends uid then sid to the packet, and
 * respFromBuffer reads the ssid back from the reply bytes.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 用登录得到的uid和sid向会话服务器换取同步用的会话ID(ssid)
 */
public class GetUserSessionRequest implements INetWorkPacket, Serializable {

	private int uid;	// uid
	private String sid;	// 登录sid
	private String ssid;	// 会话ID

	@Override
	public int reqToBuffer(PacketData packet) {
		packet.putInt(uid);
		packet.putString(sid);
		return 2;
	}

	@Override
	public void respFromBuffer(byte[] buf) throws Exception {
		// The ssid length is a little-endian short at offset 13, and the text starts at offset 15.
		// A length of 0 or less gives an empty ssid, and that includes values above 32767, which
		// read as negative.
		ByteBuffer buffer = ByteBuffer.wrap(buf, 13, 2);  // 2 byte ssid长度
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		int ssidLen = buffer.getShort();
		if (ssidLen > 0) {
			this.setSsid(new String(buf, 15, ssidLen, "UTF-8"));
		} else {
			this.setSsid("");
		}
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

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
