/*
 * Builds the login request for one account and reads the login reply into the same object. The
 * caller fills userName and passWord, and reqToBuffer appends them to a PacketData. When the reply
 * arrives, respFromBuffer fills the result fields, which the caller then reads through the
 * getters. The reply has fixed-size fields at fixed offsets from 13, followed by a chain of
 * length-prefixed UTF-8 strings.
 */
package com.nornenix.lifecalendar.net.vo;

import com.nornenix.riliframwork.utils.BufferEncryption;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 用户登录请求协议
 */
public class LoginUserReq implements INetWorkPacket, Serializable {

	private static final long serialVersionUID = 1L;
	
	public LoginUserReq(){
		
	}
	
	public LoginUserReq(String userName, String passWord){
		this.userName = userName;
		this.passWord = passWord;
	}
	@Override
	public int reqToBuffer(PacketData packet) {
		// Only packet and password are checked. Nothing is written and 0 is returned when either
		// is null; otherwise 2 is returned after every field is written.
		if(packet==null||this.passWord==null){
			return 0;
		}
		packet.putByte((byte) 1);// 1 字节 设备类型
		packet.putString(this.userName);
		// getBytes uses the platform default charset. The short length prefix written below counts
		// these bytes as passed to Encryption, not characters of the password.
		byte[] szbuf = passWord.getBytes(); 
		
		BufferEncryption vbuffer = new BufferEncryption(4);
		vbuffer.Encryption(szbuf, szbuf.length);
		int pwLen = szbuf.length;	
		packet.putShort((short)pwLen);
		packet.putBytes(szbuf);
		return 2;
	}

	@Override
	public void respFromBuffer(byte[] buf) throws Exception{
		// Reply fields start at offset 13; the bytes before it are not read here. Multi-byte
		// numbers are little-endian, so each wrapped view has its order set before reading.
		ByteBuffer buffer = ByteBuffer.wrap(buf,13, 1);  // 1 byte 登录结果
		this.setLoginResult(buffer.get());
		
		buffer = ByteBuffer.wrap(buf,14, 4);  // 4 byte vip等级
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setVipLevel(buffer.getInt());
		
		buffer = ByteBuffer.wrap(buf,18, 4);  // 4 byte uid
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.setUid(buffer.getInt());
		
		// sidOffset walks the variable part, where each string is a 2-byte length followed by that
		// many bytes. With a 5-byte sid, its text sits at 24..28 and the name length is read at
		// 29.
		int sidOffset = 22;
		int sidLen = 0;
		buffer = ByteBuffer.wrap(buf,sidOffset, 2);  // 2 byte sid
		sidOffset += 2;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		sidLen = buffer.getShort();
		// A zero length skips the setter, so the field keeps its earlier value (null on a fresh
		// object). The offset has already moved past the 2-byte prefix either way.
		if(sidLen!=0){
			this.setSid(new String(buf,sidOffset,sidLen,"UTF-8"));
			sidOffset += sidLen;
		}
		
		buffer = ByteBuffer.wrap(buf,sidOffset, 2);  // 得到名称
		sidOffset += 2;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		sidLen = buffer.getShort();
		if(sidLen!=0){
			this.setUserNameResp(new String(buf,sidOffset,sidLen,"UTF-8"));
			sidOffset += sidLen;
		}
		
		buffer = ByteBuffer.wrap(buf,sidOffset, 2);  // 得到邮箱
		sidOffset += 2;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		sidLen = buffer.getShort();
		if(sidLen!=0){
			this.setEmail(new String(buf,sidOffset,sidLen,"UTF-8"));
			sidOffset += sidLen;
		}
		buffer = ByteBuffer.wrap(buf,sidOffset, 2);  // 得到头像
		sidOffset += 2;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		sidLen = buffer.getShort();
		if(sidLen!=0){
			this.setUserHead(new String(buf,sidOffset,sidLen,"UTF-8"));
			sidOffset += sidLen;
		}
	}

	public byte getDevsiceType() {
		return devsiceType;
	}
		public void setDevsiceType(byte devsiceType) {
		this.devsiceType = devsiceType;
	}
		public String getUserName() {
		return userName;
	}
		public void setUserName(String userName) {
		this.userName = userName;
	}
		public String getPassWord() {
		return passWord;
	}
		public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
		public byte getLoginResult() {
		return loginResult;
	}
		public void setLoginResult(byte loginResult) {
		this.loginResult = loginResult;
	}
		public int getVipLevel() {
		return vipLevel;
	}
		public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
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

		public String getUserNameResp() {
			return userNameResp;
		}

		public void setUserNameResp(String userNameResp) {
			this.userNameResp = userNameResp;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getUserHead() {
			return userHead;
		}

		public void setUserHead(String userHead) {
			this.userHead = userHead;
		}

		public byte getErrorCode() {
		return errorCode;
	}
		public void setErrorCode(byte errorCode) {
		this.errorCode = errorCode;
	}
	
	private byte devsiceType = 2;// 登陆类型
	private String userName;	// 用户账号
	private String passWord;	// 用户密码
	
	private byte loginResult;	// 登录结果
	private int vipLevel;	// vip等级
	private int uid;	// uid
	private String sid;	// sid
	private String userNameResp;	// 用户名称
	private String email;	// 邮箱
	private String userHead;	// 头像
	private byte errorCode;	//错误码
	
}
