/*
 * Holds connection data for the statistics server and converts it to and from bytes. ToBuffer
 * writes the address request body, and statisToBuffer writes the general statistics body.
 * fromBuffer reads a reply into result, server type, two ports and address. Both writers include
 * the same 16-byte device ID, which is created once and kept in shared preferences so it stays the
 * same across runs.
 */
package com.nornenix.lifecalendar.util.upgradestat;

import android.content.Context;

import com.nornenix.lifecalendar.net.vo.PacketData;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

//发送数据的连接信息



public class StatisNetConn implements Serializable {
	

	public byte getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(byte applicationID) {
		this.applicationID = applicationID;
	}

	public byte getServerType() {
		return serverType;
	}

	public void setServerType(byte serverType) {
		this.serverType = serverType;
	}

	private byte  applicationID=17;
	
	private byte  serverType=1;
	private byte[]  pcid;
	private byte result;	
	private byte respServerType=1;
	private short defaultPort;
	private short standbyPort;
	private String address;
	
	private Context context = null;

	public StatisNetConn()
	{
		
	}
	
	public StatisNetConn(Context context) {
		this.context = context;
	}


	/**
	 * Writes the application code 17 as a literal rather than from applicationID, then serverType
	 * and the device ID. It returns 2 whatever was written.
	 */
	public int ToBuffer(PacketData Packet)
	{
    	Packet.putByte((byte) 17);
    	
    	Packet.putByte(this.serverType);
    	
    	 //写入16个字节的唯一ID标识符
    	getMPCID(Packet);
    	
    	return 2;
    	
	}
	
	/**
	 * Needs the Context from the one-argument constructor, because the no-argument constructor
	 * leaves it null. If either stored half is 0, both halves are made anew from the current time
	 * and a random long and then saved. A random half of 0 would be replaced on the next call.
	 */
	private void getMPCID(PacketData Packet){
		
		//获取16个字节数据 前8个为时间 后8个为随机数
		
		long pc1number = SPUtil.getLong(SPUtil.DEFAULT_PREFERENCES_NAME,context,"statis_PCID_1",0);
    	long pc2number = SPUtil.getLong(SPUtil.DEFAULT_PREFERENCES_NAME,context,"statis_PCID_2",0);
    	
    	
    	if(pc1number==0||pc2number==0){
    		//前8个字节为当前时间
    		long utctimemss=System.currentTimeMillis();
	    	Packet.putLong(utctimemss);
    		
    		SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME,context,"statis_PCID_1",utctimemss);
    		
    		//获取随机数PCID
			Random r=new Random();
			
			long randomId=r.nextLong();
			Packet.putLong(randomId);
			//保存随机数
			SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME,context,"statis_PCID_2",randomId);
			
    	}else{
    		//使用保存的ID
    		Packet.putLong(pc1number);
    		Packet.putLong(pc2number);
    		
    	}

    	
		
	}
	

    
    /**
     * Writes, in order: code 17, the TUtil.getUnionCode value as a short, the device ID, the
     * TUtil.compareVersion value as a long, one zero byte and 32 zero bytes of padding.
     */
    public int statisToBuffer(PacketData Packet)
    {    			
    	Packet.putByte((byte) 17);
    	
    	//运营商
    	Packet.putShort((short) TUtil.getUnionCode(context));
    	
    	//写入16个字节的唯一ID的值
    	getMPCID(Packet);
    	
    	//取出版本号
    	Packet.putLong(TUtil.compareVersion(context));
    	
    	Packet.putByte((byte) 0);
	    
	    //填充32个字节
	    for(int i=0;i<32;i++){
	    	Packet.putByte((byte) 0);
	    }
   
    	return 2;
    	
    }
    
	
	/**
	 * Reads from fixed offsets: result at 13 and server type at 14, then little-endian shorts for
	 * the default port (15), standby port (17) and address length (19), with the UTF-8 address
	 * starting at 21. For example, bytes 0x0E 0x11 at offset 15 give port 0x110E, which is 4366. A
	 * length of 0 keeps the old address, and a buffer too short for these offsets throws.
	 */
	public void fromBuffer(byte[] buf) throws Exception 
	{
	     	    
		ByteBuffer bb = ByteBuffer.wrap(buf, 13, 1);
	    byte result = bb.get();
	    setResult(result);
	    
		bb = ByteBuffer.wrap(buf, 14, 1);
		byte srvType = bb.get();
		setRespServerType(srvType);
	    
		//低字节在前
		bb = ByteBuffer.wrap(buf, 15, 2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		short defaultPort = bb.getShort();		
		setDefaultPort(defaultPort);
		
		
		bb = ByteBuffer.wrap(buf, 17, 2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		short standbyPort = bb.getShort();	
		setStandbyPort(standbyPort);
		

		bb = ByteBuffer.wrap(buf, 19, 2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		short sidLen = bb.getShort();	
		if(sidLen != 0)
		{
			String sid = new String(buf,21,sidLen,"UTF-8");
			setAddress(sid);
		}
		
	
	}

	public byte[] getPcid() {
		return pcid;
	}
	
	public void setPcid(byte[] pcid) {
		this.pcid = pcid;
	}

	public byte getResult() {
		return result;
	}

	public void setResult(byte result) {
		this.result = result;
	}

	public byte getRespServerType() {
		return respServerType;
	}

	public void setRespServerType(byte respServerType) {
		this.respServerType = respServerType;
	}

	public short getDefaultPort() {
		return defaultPort;
	}
	
	public void setDefaultPort(short defaultPort) {
		this.defaultPort = defaultPort;
	}
	
	public short getStandbyPort() {
		return standbyPort;
	}

	public void setStandbyPort(short standbyPort) {
		this.standbyPort = standbyPort;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
}
