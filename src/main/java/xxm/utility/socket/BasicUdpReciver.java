/*
 * Reads datagrams from an attached BasicSocket. The overloads funnel into the DatagramPacket form,
 * which blocks in receive until data arrives or the socket times out. BasicError records 0 for
 * success, 1 for a timeout and 2 for any other I/O failure. The address forms first resolve an
 * unresolved domain, then write the sender's ip and port back into the given BasicAddress.
 */
package xxm.utility.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import xxm.utility.exception.BasicException;
import xxm.utility.pack.BasicUdpPacket;
import xxm.utility.util.BasicError;
import xxm.utility.util.BasicLog;

public class BasicUdpReciver {

	protected  BasicSocket	 socket;


	public BasicUdpReciver()
	{
		socket = null;
	}

	public void attachSocket(BasicSocket socket)
	{
		this.socket =socket;
	}

	/**
	 * Receives into a 1500-byte buffer, so a longer datagram is cut to 1500 bytes. It copies the
	 * received length into pack and stores the updated sender address on it. A null pack or
	 * address logs and returns -1, and any failure is rethrown as BasicException.
	 */
	public int  recvFrom(BasicUdpPacket pack )throws BasicException{

		BasicLog._BASIC_LOG_INFO_("packet recv");
		int nRecvLen = -1;
		if(pack != null && pack.getAddress() != null )
		{
			try{
				BasicAddress addr = pack.getAddress();
				if(!addr.isNone())
				{
					InetSocketAddress socketAddr = new InetSocketAddress(addr.getDoMain(), addr.getPort());
					
					addr.setIp(socketAddr.getAddress().getHostAddress());
					// No short cast, so ports above 32767 survive
					// here.
					addr.setPort(socketAddr.getPort());
					addr.setNone(true);
				}

				byte []buf = new byte[1500];
				nRecvLen = recvFrom(buf, buf.length, addr);
				
				BasicLog._BASIC_LOG_INFO_("packet recv nRecvLen::"+nRecvLen);
				
				pack.putRecvBuffer(buf, nRecvLen);
				pack.setAddress(addr);
			}
			catch(Exception exp)
			{
				throw new BasicException(exp);
			}

		}
		else
		{
			BasicLog._BASIC_LOG_INFO_("packet recv null");
		}
		return nRecvLen;
	}


	/**
	 * Works like the single-argument form but uses the given address, does not set it on pack, and
	 * lets exceptions pass unwrapped.
	 */
	public int  recvFrom(BasicUdpPacket pack , BasicAddress addr)throws BasicException{

		int nRecvLen = -1;
		if(pack != null && addr != null )
		{

			if(!addr.isNone())
			{
				InetSocketAddress socketAddr = new InetSocketAddress(addr.getDoMain(), addr.getPort());
				
				addr.setIp(socketAddr.getAddress().getHostAddress());
				addr.setPort(socketAddr.getPort());
				addr.setNone(true);
			}
			
			byte []buf = new byte[1500];
			nRecvLen = recvFrom(buf, buf.length, addr);

			pack.putRecvBuffer(buf, nRecvLen);
		}


		return nRecvLen;
	}

	protected int recvFrom(BasicUdpPacket pack ,String strIp, int port  ) throws BasicException
	{
		int nRecvLen = -1;
		if(pack != null &&  strIp != null)
		{

			byte []buf = new byte[1500];
			nRecvLen = recvFrom(buf, buf.length, strIp, port);

			pack.putRecvBuffer(buf, nRecvLen);
		}

		return nRecvLen;
	}

	public int recvFrom( byte[]buf,int len ,BasicAddress addr) throws BasicException 
	{
		int nRecvLen = -1;
		if(addr != null &&  buf != null &&  addr != null)
		{
			if(!addr.isNone())
			{
				InetSocketAddress socketAddr = new InetSocketAddress(addr.getDoMain(), addr.getPort());
				
				addr.setIp(socketAddr.getAddress().getHostAddress());
				addr.setPort(socketAddr.getPort());
				addr.setNone(true);
			}
			
			
			try {

				// The address on a receive packet filters nothing; receive replaces it with the
				// sender's, and the next lines copy that back into addr.
				DatagramPacket packet = new DatagramPacket(buf, len, InetAddress.getByName(addr.getIp()), addr.getPort());

				nRecvLen = recvFrom( packet );


				addr.setIp(packet.getAddress().getHostAddress());
				addr.setPort(packet.getPort());

				addr.setNone(true);

			} catch (IOException e) {
				throw new BasicException(e);
			}


		}
		return nRecvLen;
	}

	protected int recvFrom(DatagramPacket packet ) throws BasicException   {
		int nRecvLen = -1;
		if(socket != null &&   packet != null)
		{
			try {

				// Blocks for at most the socket's SO timeout.
				socket.receive(packet);;
				nRecvLen = packet.getLength();
				BasicError.SetLastError(0L);
			} catch(SocketTimeoutException exp)
			{
				// SocketTimeoutException is an IOException, so it is caught first to record 1
				// instead of 2.
				BasicError.SetLastError(1L);
				throw new BasicException(exp);
			}catch (IOException e) {
				BasicError.SetLastError(2L);
				throw new BasicException(e);
			}


		} 

		return nRecvLen;
	}

	protected int recvFrom(byte[]buf,int len , String strIp, int port) throws BasicException {

		int nRecvLen = -1;
		if(socket != null && buf != null && strIp != null)
		{
		
			try {

				// getByName looks up strIp if it is a host name rather than a literal ip.
				DatagramPacket packet = new DatagramPacket(buf, len, InetAddress.getByName(strIp), port);
				socket.receive(packet);
				
				nRecvLen = packet.getLength();
				buf = packet.getData();
				len = packet.getLength();
				
				BasicError.SetLastError(0L);
			}
			catch(SocketTimeoutException exp)
			{
				BasicError.SetLastError(1L);
				throw new BasicException(exp);
			}
			catch (IOException e) {
				BasicError.SetLastError(2L);
				throw new BasicException(e);
			}

		}

		return nRecvLen;
	}
}
