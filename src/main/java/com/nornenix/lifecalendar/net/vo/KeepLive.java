/*
 * Keep-alive packet: the request sends a type byte, uid and sid, and the response carries one
 * status byte. That byte is read at offset 13, right after the header and command bytes.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class KeepLive implements INetWorkPacket,Serializable {
    private byte dType;
    private int uid;
    private String sid;
    private byte keepAlive;



    @Override
    public int reqToBuffer(PacketData buffer) {
        buffer.putByte(getdType());
        buffer.putInt(getUid());
        buffer.putString(getSid());

        return  2;
    }

    /**
     * Only byte 13 is read, so the buffer must hold at least 14 bytes; the request fields are not
     * touched.
     */
    @Override
    public void respFromBuffer(byte[] buffer) throws Exception {
        setKeepAlive(ByteBuffer.wrap(buffer, 13, 1).get());

    }

    public KeepLive(byte dType, int uid, String sid) {
        this.dType = dType;
        this.uid = uid;
        this.sid = sid;
    }

    public KeepLive() {
    }

    public byte getdType() {
        return dType;
    }

    public void setdType(byte dType) {
        this.dType = dType;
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

    public byte getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(byte keepAlive) {
        this.keepAlive = keepAlive;
    }
}
