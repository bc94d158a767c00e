/*
 * Builds and parses the binary payloads of statistics packets that record button clicks. On the
 * sending side, statisToBuffer writes a fixed field sequence into a caller-supplied PacketData.
 * That sequence includes a two-long client id, which getMPCID creates once and keeps in shared
 * preferences under the given Context; ToBuffer writes a shorter form. On the receiving side,
 * fromBuffer reads a result code, a server type, two ports and an address from fixed offsets in a
 * raw reply. A Context must be set before either writer runs, because both read preferences and
 * statisToBuffer also reads the channel code and the version.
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

public class ButtonClick implements Serializable{
	
	private Context context = null;				//上下文
	
	public ButtonClick() {
	}
	
	public ButtonClick(Context context) {
		this.context = context;
	}
	
	//请求协议[2]报文
	private byte applicationID = 0x11; 								/*业务ID，版本检测对应0x01，推送对应0x10，行为信息统计对应0x11*/
	private byte serverType = 0x02; 								/*业务的标识,（0x02=推送T5 server、0x06=统计服务；参见“业务数据单元协议头标识.doc”）*/
	private byte[] pcid;              								/*用户ID（没有用户ID则填充0）,PC上：PC终端所在的MAC地址，Android：sim卡的唯一标识串号*/
	private byte appId;                 							/*应用ID，对于未申请AppID，填充0*/
	private short unionId;               							/*渠道号*/
	private long clientVer;              							/*客户端协议版本号*/
	private long unixTime;      									/*客户端时间（UTC），采用Unix标准时间格式，32位UTC秒数，从 1970 年 1 月 1 日 UTC 至今的秒数*/
	private int buttonId = 0;             							/*按钮编号*/
	
	//接收数据的报文
	private byte result;  											/*错误码,0=无错误，非0，有错误*/
	private byte respServerType = 0x01;								/*业务的标识，参见“业务数据单元协议头标识.doc”）*/
	private short  defaultPort;          							/*服务器地址的缺省端口*/
	private short standbyPort;         								/*服务器地址的备用端口*/
	private String address;											/*服务器地址字符串，该服务器与客户端直接建立长连接。以域名方式给出，字符编码为 UTF8 格式*/
	
	public int ToBuffer(PacketData pData){
		pData.putByte(applicationID);
		pData.putByte(serverType);
		getMPCID(pData);
		
		return 2;
	}
	
	/** 没有采集到pcid时的处理 **/
	private void getMPCID(PacketData pData) {
		// The id is the pair stored under "statis_PCID_1" and "statis_PCID_2", and 0 doubles as
		// "absent".
		long pcid1 = SPUtil.getLong(SPUtil.DEFAULT_PREFERENCES_NAME, context, "statis_PCID_1", 0L);
		long pcid2 = SPUtil.getLong(SPUtil.DEFAULT_PREFERENCES_NAME, context, "statis_PCID_2", 0L);
		// If either half is missing, both halves are regenerated, so a half-stored id is discarded
		// rather than completed. Example: the first run reads 0 and 0, then writes the current
		// millisecond time and a random long; every later call replays those same two values.
		if (pcid1 != 0 && pcid2 != 0) {
			pData.putLong(pcid1);
			pData.putLong(pcid2);
		}else {
			// The new id is the time of first use plus a random long, so two installs share an id
			// only if both halves match.
			pcid1 = System.currentTimeMillis();
			pData.putLong(pcid1);
			SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, context, "statis_PCID_1", pcid1);

			pcid2 = new Random().nextLong();
			pData.putLong(pcid2);
			SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, context, "statis_PCID_2", pcid2);
		}
	}
	
	//组装发送数据[6]----报文
	public int statisToBuffer(PacketData pData){
		// The field order here is the wire layout: tag byte 0x11, the two id longs, the channel
		// short, the version long, the send time, then the button number.
		pData.putByte((byte)0x11);
		getMPCID(pData);
		pData.putShort((short)TUtil.getUnionCode(this.context));
		pData.putLong(TUtil.compareVersion(this.context));
		// This writes milliseconds since the epoch from the device clock; the unixTime field is
		// not consulted.
		pData.putLong(System.currentTimeMillis());
		pData.putInt(buttonId);
		
		// Returns the constant 2 no matter how many bytes were written.
		return 2;
	}
	
	
	/**
	 * Offsets are absolute within rbytes and bytes 0 to 12 are skipped, so the array must be the
	 * whole datagram including its header. If any field runs past the array end, wrap throws
	 * IndexOutOfBoundsException, which propagates to the caller.
	 */
	public void fromBuffer(byte[] rbytes) throws Exception{
		ByteBuffer buffer =  ByteBuffer.wrap(rbytes,13,1);
		setResult(buffer.get());
		
		buffer =  ByteBuffer.wrap(rbytes,14,1);
		setRespServerType(buffer.get());
		
		buffer =  ByteBuffer.wrap(rbytes,15,2);
		// Multi-byte fields are little-endian, while ByteBuffer defaults to big-endian, so every
		// new wrap needs this order call. Example: bytes 0x50 0x00 read as port 80.
		buffer.order(ByteOrder.LITTLE_ENDIAN); 
		setDefaultPort(buffer.getShort());
		
		buffer =  ByteBuffer.wrap(rbytes,17,2);
		buffer.order(ByteOrder.LITTLE_ENDIAN); 
		setStandbyPort(buffer.getShort());
		
		buffer =  ByteBuffer.wrap(rbytes,19,2);
		buffer.order(ByteOrder.LITTLE_ENDIAN); 
		// This is the address length in bytes, read from offsets 19 and 20. Example: 0x0C 0x00
		// gives 12, so the address is bytes 21 to 32. A stored value above 32767 reads as
		// negative, and new String then throws.
		short size = buffer.getShort();
		// When size is 0, the address field keeps its previous value instead of being cleared.
		if(size !=0)
			setAddress(new String(rbytes,21,size,"UTF-8"));
		
	}

	public Context getContext() {
		return context;
	}



	public void setContext(Context context) {
		this.context = context;
	}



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



	public byte[] getPcid() {
		return pcid;
	}



	public void setPcid(byte[] pcid) {
		this.pcid = pcid;
	}



	public byte getAppId() {
		return appId;
	}



	public void setAppId(byte appId) {
		this.appId = appId;
	}



	public short getUnionId() {
		return unionId;
	}



	public void setUnionId(short unionId) {
		this.unionId = unionId;
	}



	public long getClientVer() {
		return clientVer;
	}



	public void setClientVer(long clientVer) {
		this.clientVer = clientVer;
	}



	public long getUnixTime() {
		return unixTime;
	}



	public void setUnixTime(long unixTime) {
		this.unixTime = unixTime;
	}



	public int getButtonId() {
		return buttonId;
	}



	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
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
