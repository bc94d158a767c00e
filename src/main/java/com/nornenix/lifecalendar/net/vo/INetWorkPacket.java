/*
 * Contract for packets: write request fields into PacketData and fill response fields from raw
 * packet bytes.
 */
package com.nornenix.lifecalendar.net.vo;

public interface INetWorkPacket {

	public int reqToBuffer(PacketData buffer);

	public void respFromBuffer(byte[] buffer)throws Exception;

}
