/*
 * Sends one request over the shared UDP interface and decodes the reply. sendData writes the
 * command header into a buffer and lets the request object add its payload. It then tries several
 * addresses in turn and records a fallback IP that works. The reply is decoded into both the
 * header command and the request object. Exceptions are logged and turned into a false result.
 */
package com.nornenix.lifecalendar.net.connection;

import com.nornenix.lifecalendar.net.vo.Header;
import com.nornenix.lifecalendar.net.vo.HeaderCmd;
import com.nornenix.lifecalendar.net.vo.INetWorkPacket;
import com.nornenix.lifecalendar.net.vo.PacketData;
import com.nornenix.lifecalendar.util.HostValidIpProtect;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.IOException;

import xxm.utility.pack.BasicUdpPacket;
import xxm.utility.socket.BasicAddress;

public class ClientSend {

	/**
	 * Being synchronized and static, only one send-and-wait runs at a time. With no interface it
	 * returns null. The reply is copied to offset 11 of a new array, so a 40-byte reply gives a
	 * 51-byte array whose bytes 0 to 10 stay zero.
	 */
	private static synchronized byte[] sendTo(byte[] szbuf, String doMain, int port) {
		if (szbuf == null) {
			return null;
		}
        BasicAddress addr = new BasicAddress();
        addr.setDoMain(doMain);
        addr.setPort(port);
        BasicUdpPacket sendPack = new BasicUdpPacket(1500);
        sendPack.setAddress(addr);
        sendPack.put(szbuf);
        byte[] buf = null;
        if (BasicUdpSocket.getInstance().getInterface() != null) {
        	BasicUdpPacket recvPack = BasicUdpSocket.getInstance().getInterface().sendSynBasicPacket(sendPack);
            if (recvPack == null) {
            	LogUtil.i("xxm", "recv packet == null");
                return null;
            }
            
            int len = recvPack.getBufferDataLength();
        
            buf = new byte[11+len];
            recvPack.setPosition(0);
            recvPack.get(buf, 11, len);
            LogUtil.i("xxm", "recv packet len == " + len);
        }
        return buf;
	}
	
	public static boolean sendData(HeaderCmd hCmd,
			String host, int port, INetWorkPacket obj) {
		boolean b = false;
		try{
			LogUtil.i("xxm", "send to :"+host);
			PacketData pData = new PacketData(4);
			Header header = new Header();
			header.ToBuffer(pData);
			PacketData pData_=new PacketData(6);
		    hCmd.ToBuffer(pData_);
			// Appends the request body after the command header through obj.reqToBuffer.
			send(pData_, hCmd.getnId(), obj, port);
			// An oversized buffer is rejected before any network call is made.
			if(pData_.getBuffer().length>10312){
				return false;
			}
			
			byte[] bys = null;
			//mValideIp为上次发送成功的IP，mDianXinIp为电信IP，mLianTongIp为联通IP
			//host为域名
			HostValidIpProtect.ValideIp hostIps=HostValidIpProtect.instance().GetHostValideIp(host);
			if(hostIps != null){
				// An empty mValideIp means no earlier success was recorded, so the direct attempt
				// is skipped.
				if(!hostIps.mValideIp.equalsIgnoreCase("")){
					bys=sendTo(pData_.getBuffer(),
							hostIps.mValideIp, port);
				}
				// The order is host name, then mDianXinIp, then mLianTongIp. Success through the
				// host name leaves mValideIp as it was, and so does failure on every address.
				if(bys==null){
					bys=sendTo(pData_.getBuffer(), host, port);
					if(bys==null){
						bys=sendTo(pData_.getBuffer(), 
								hostIps.mDianXinIp, port);
						if(bys==null){
							bys=sendTo(pData_.getBuffer(), 
									hostIps.mLianTongIp, port);
							if(bys!=null){
								hostIps.mValideIp=hostIps.mLianTongIp;
							}
						}else{
							hostIps.mValideIp=hostIps.mDianXinIp;
						}
					}
				}
			}else{
				bys=sendTo(pData_.getBuffer(), host, port);
			}
			
			if (bys == null) {
				return false;
			}
			// Both decode from the same reply array, header first.
			hCmd.fromBuffer(bys);
			obj.respFromBuffer(bys);
			b = true;
		}catch (IOException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return b;
		
	}
	
	/**
	 * Writes only the request body into pData, through the request object.
	 */
	private static void send(PacketData pData, byte nid, INetWorkPacket obj, int port) {
		obj.reqToBuffer(pData);
	}
}
