/*
 * Sends statistics and version-check requests to a server over UDP through UdpClientSocket. Every
 * request starts with 11 zero bytes. After that comes either a HeaderCmd plus a command object's
 * own serialization, chosen by the command id, or a hand-built check record. The variants differ
 * in what they wait for: one reply parsed back into the objects, no reply, one raw 100-byte reply,
 * or datagrams collected until receiving stops. Exceptions are logged to file and reported as
 * false or as whatever bytes were gathered, not rethrown.
 */
package com.nornenix.lifecalendar.util.upgradestat;

import com.nornenix.lifecalendar.model.ByteBean;
import com.nornenix.lifecalendar.net.connection.UdpClientSocket;
import com.nornenix.lifecalendar.net.vo.Header;
import com.nornenix.lifecalendar.net.vo.HeaderCmd;
import com.nornenix.lifecalendar.net.vo.PacketData;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.Arrays;

public class ClientSendStatis {

	/**
	 * This key is folded into the check value of the version request.
	 */
	private static final long code = 5994148917912841943L;

	private static final char headComment = 'j';// 协议头标识
	private static final char verComment = 0;// 协议头版本号

	/**
	 * This channel is used when the caller passes 0.
	 */
	private static final short nUnion = 2270;// 渠道唯一标识

	/**
	 * 
	 * 	用于统计服务
	 */
	public static boolean sendData(HeaderCmd hCmd, String server, int port, Object cmd) {
		boolean success = false;
		UdpClientSocket client =null;
			try {
				client = new UdpClientSocket();
				PacketData pData = new PacketData(4);
				Header header = new Header();
				for (int i = 0; i < 11; i++)
					pData.putByte((byte) 0);
				hCmd.ToBuffer(pData);
				
				// Only id 2 appends a body, and cmd must then be a StatisNetConn; otherwise the
				// cast throws ClassCastException, which the generic catch turns into false.
				switch (hCmd.getnId()) {
				
				case 2:
					((StatisNetConn)cmd).ToBuffer(pData);
					break;
					
				default:
					break;
				}
				client.send(server, port, pData.getBuffer(), 1300);
				DatagramPacket dp = client.receiveFrom(server, port);
				byte[] bys = dp.getData();
				header.fromBuffer(bys);
				
				// getnId is read again after hCmd.fromBuffer, so the reply branch follows whatever
				// id hCmd holds once the reply is parsed.
				hCmd.fromBuffer(bys);
				
				switch (hCmd.getnId()) {
				
				case 3:
					((StatisNetConn)cmd).fromBuffer(bys);
					break;
					
				default:
					break;
				}
				client.close();
				// Reaches true only if the send, the receive and every parse step completed
				// without an exception.
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		if (client != null) {
			client.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			if (client != null) {
				client.close();
			}
		}
		return success;
	}
	
	/**
	 * 
	 * 	用于统计服务
	 */
	public static boolean sendDataNoReply(HeaderCmd hCmd, String server, int port, Object cmd) {
		boolean success = false;
		UdpClientSocket client =null;
			try {
				client = new UdpClientSocket();
				PacketData pData = new PacketData(4);
				for (int i = 0; i < 11; i++)
					pData.putByte((byte) 0);
				hCmd.ToBuffer(pData);
				
				// Id 4 sends a connection statistic and id 6 a button click, and each cast
				// requires cmd to be the matching type. Any other id sends only the zeros and the
				// header.
				switch (hCmd.getnId()) {
				
				case 4:
					((StatisNetConn)cmd).statisToBuffer(pData);
					break;
					
				case 6:
					((ButtonClick)cmd).statisToBuffer(pData);
					break;
					
				default:
					break;
				}
				client.send(server, port, pData.getBuffer(), 1300);
				// Nothing is received, so success only means the send call returned without an
				// exception.
				client.close();
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		if (client != null) {
			client.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			if (client != null) {
				client.close();
			}
		}
		return success;
	}

	/**
	 * 
	 * @param hCmd 验证类型，此处使用字典同步及检测升级标识
	 * @param server 服务器地址
	 * @param port 服务器端口
	 * @param appVer 版本号
	 * @param xmlVer 字典库版本号
	 * @param unionCode 渠道号
	 */
	public static byte[] sendDataAndRec(HeaderCmd hCmd, String server, int port, char appVer, long xmlVer, short unionCode) {
		byte[] receiveByte = null;

		// A channel of 0 means none was given, and nUnion is used instead.
		if (unionCode == 0) {
			unionCode = ClientSendStatis.nUnion;
		}

		// 验证码
		long nValid = xmlVer ^ appVer ^ ClientSendStatis.code ^ (unionCode << 3);
		UdpClientSocket client = null;
		try {
			client = new UdpClientSocket();
			PacketData pData = new PacketData(32);
			for (int i = 0; i < 11; i++)
				pData.putByte((byte) 0);
			// Layout after the zeros: header tag, header version char, app version char, channel
			// short, dictionary version long, then the check value long.
			pData.put(ClientSendStatis.headComment);
			pData.put(ClientSendStatis.verComment);
			pData.put(appVer);
			pData.putShort(unionCode);
			pData.putLong(xmlVer);
			pData.putLong(nValid);
			// 发送
			client.send(server, port, pData.getBuffer(), pData.getBuffer().length);

			// The buffer is fixed at 100 bytes: DatagramPacket truncates a longer reply, and the
			// whole array is returned, zero-padded after a shorter one. If receive throws, the
			// caller still gets this zero-filled array; the result is null only when a failure
			// happens before this line.
			receiveByte = new byte[100];
			DatagramPacket dataPacket = new DatagramPacket(receiveByte, receiveByte.length);
			client.receive(dataPacket);
			receiveByte = dataPacket.getData();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}finally{
			if (client != null)
				client.close();
			
		}
		return receiveByte;
	}

	/**
	 * 发送数据并一直接收，直到接收出错或结束，返回拼接后的数据
	 */
	public static byte[] sendDataAndRec(String server, int port, byte[] sendByte) {
		byte[] receiveByte = null;
		UdpClientSocket client = null;
		ByteBean byteBean = new ByteBean();
		try {
			client = new UdpClientSocket();
			client.send(server, port, sendByte, sendByte.length);
			// 接收
			boolean flag = true;

			// The loop keeps receiving until an exception leaves it, and the catch logs that as
			// the end of the data.
			while (flag) {
				byte[] bys = new byte[1024];
				DatagramPacket dataPacket = new DatagramPacket(bys, bys.length);

				client.receive(dataPacket);
				// Each datagram is trimmed to its real length, so ByteBean holds only bytes that
				// were actually received.
				bys = Arrays.copyOfRange(dataPacket.getData(), dataPacket.getOffset(),
						dataPacket.getOffset() + dataPacket.getLength());

				if (bys == null) {
					flag = false;
				} else {
					byteBean.add(bys);
				}

			}

		} catch (Exception e) {
			LogUtil.e("receive error or finish ");
		} finally {
			if (client != null)
				client.close();
			// The result is assembled in finally, so the caller gets whatever arrived before the
			// loop ended, even after an error.
			receiveByte = byteBean.getBytesWithoutPrefix();
		}
		return receiveByte;
	}

}
