/*
 * Sends BasicUdpPacket send buffers or raw bytes through an attached BasicSocket. Every overload
 * ends in the form that takes bytes, an ip and a port. The address forms first resolve an
 * unresolved domain and mark the address, so later sends reuse its ip. BasicError gets 0 on
 * success and 2 on an I/O failure.
 */
package xxm.utility.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import xxm.utility.exception.BasicException;
import xxm.utility.pack.BasicUdpPacket;
import xxm.utility.util.BasicError;

public class BasicUdpSender {

protected  BasicSocket	 socket;
	
	public BasicUdpSender()
	{
		socket = null;
	}
	
	public void attachSocket(BasicSocket socket)
	{
		this.socket =socket;
	}
	
	/**
	 * Sends the whole send buffer to the packet's own address; a null pack or address returns -1.
	 */
	public int sendTo(BasicUdpPacket pack )throws BasicException{

		int nSendLen = -1;
		if(pack != null && pack.getAddress() != null )
		{
			// Resolves the domain on first use.
			if(!pack.getAddress().isNone())
			{
				InetSocketAddress socketAddr = new InetSocketAddress(pack.getAddress().getDoMain(), pack.getAddress().getPort());
				
				pack.getAddress().setIp(socketAddr.getAddress().getHostAddress());
				pack.getAddress().setPort(socketAddr.getPort());
				pack.getAddress().setNone(true);
			}
			
			byte[]buf = pack.getSendBuffer();
			BasicAddress addr = pack.getAddress();

			if(addr != null)
			{
				nSendLen = sendTo(buf, buf.length, addr.getIp(), addr.getPort());
			}
		}

		return nSendLen;
	}
	
	/**
	 * Uses addr instead of the packet's address, and updates addr in place when resolving it.
	 */
	public int sendTo(BasicUdpPacket pack , BasicAddress addr) throws BasicException {
		
		int nSendLen = -1;
		if(pack != null && addr != null )
		{
			if(!addr.isNone())
			{
				InetSocketAddress socketAddr = new InetSocketAddress(addr.getDoMain(), addr.getPort());
				
				addr.setIp(socketAddr.getAddress().getHostAddress());
				addr.setPort(socketAddr.getPort());
				addr.setNone(true);
			}
			byte[]buf = pack.getSendBuffer();
			
			nSendLen = sendTo( buf, buf.length, addr.getIp(), addr.getPort() );
		}

		return nSendLen;
	}
	
	public int sendTo(BasicUdpPacket pack ,String strIP, int port) throws BasicException {

		int nSendLen = -1;
		
		if(pack != null && strIP != null )
		{
			byte[]buf = pack.getSendBuffer();
			
			nSendLen = sendTo( buf, buf.length, strIP, port );
		}
		
		return nSendLen;
		
	}
	
	/**
	 * Sends only the first len bytes of buf; a null addr returns -1 without touching the socket.
	 */
	public int sendTo(byte[]buf,int len ,BasicAddress addr) throws BasicException {
		int nSendLen = -1;

		if(addr == null)
		{
			return nSendLen;
		}
		
		if(!addr.isNone())
		{
			InetSocketAddress socketAddr = new InetSocketAddress(addr.getDoMain(), addr.getPort());
			
			addr.setIp(socketAddr.getAddress().getHostAddress());
			addr.setPort(socketAddr.getPort());
			addr.setNone(true);
		}
		
		nSendLen = sendTo( buf, len, addr.getIp(), addr.getPort() );

		return nSendLen;
	}

	/**
	 * Returns len on success rather than a count from the socket, and -1 when socket, buf or strIP
	 * is null. An I/O failure sets error 2 and then throws. getByName looks up strIP if it is a
	 * host name.
	 */
	public int sendTo(byte[]buf,int len, String strIP, int port) throws BasicException
	{
		int nSendLen  = len;
		if(socket != null && buf != null && strIP != null )
		{
			try {
				DatagramPacket packet = new DatagramPacket(buf, len, InetAddress.getByName(strIP), port);
				socket.send(packet);
				BasicError.SetLastError(0L);

			} catch (IOException e) {
				nSendLen = -1;
				BasicError.SetLastError(2L);
				throw new BasicException(e);
			}
		}
		else
		{
			nSendLen = -1;
		}

		return nSendLen;
	}
}
