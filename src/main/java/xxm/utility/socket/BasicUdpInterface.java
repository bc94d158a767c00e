/*
 * Performs blocking UDP exchanges on the caller's thread, with no task queue. InitUdp sets up one
 * socket shared by a receiver and a sender, plus their dispense buffers. sendSynBasicPacket uses
 * the socket directly, while sendSynBasicPacketEx goes through the buffers. CloseUdp stops the
 * buffers and closes the socket.
 */
package xxm.utility.socket;

import java.net.InetSocketAddress;

import xxm.utility.buffer.BasicUdpRemoteRequestBuffer;
import xxm.utility.buffer.BasicUdpRemoteResponseBuffer;
import xxm.utility.exception.BasicException;
import xxm.utility.pack.BasicUdpPacket;

public final class BasicUdpInterface {
	
	private BasicUdpReciver reciver;
	
	private BasicUdpSender  sender;
	
	private BasicAddress	address;
	private  BasicSocket socket;
	
	private BasicUdpRemoteRequestBuffer  requestBuffer;
	
	private  BasicUdpRemoteResponseBuffer responseBuffer;
	
	int timeOut = 3000;
	
	
	public BasicUdpInterface()
	{
		address = null;
		
		socket  = null;
		
		reciver = null;
		
		sender	= null;
		
		requestBuffer  = null;
		
		responseBuffer  = null;
		
	}
	
	/**
	 * Parts are created only while null, so repeat calls reuse them, and a timeout of 0 on the
	 * first call means 3000 ms. Failures surface as BasicException, so any normal return is true.
	 */
	public synchronized boolean InitUdp(BasicAddress addr ,int timeout ) throws BasicException{
		boolean bRet = true;
		address = addr;

	
		try {
			if(socket == null)
			{
				socket = new BasicSocket();
				
				if(timeout == 0)
				{
					timeout = timeOut;
				}
				else
				{
					timeOut = timeout;
				}
				
				socket.setSoTimeout(timeout);
			}
			
			if(reciver == null )
			{
				reciver = new BasicUdpReciver();
				reciver.attachSocket(socket);
				
				responseBuffer = new BasicUdpRemoteResponseBuffer();
				responseBuffer.attachReciver(reciver);
				responseBuffer.StartRepDispenseThread();
			}
			
			if(sender == null)
			{
				sender = new BasicUdpSender();
				sender.attachSocket(socket);
				
				requestBuffer = new  BasicUdpRemoteRequestBuffer();
				requestBuffer.attachSender(sender);
				requestBuffer.StartReqDispenseThread();
			}
			// A named address is looked up once here; a failed lookup leaves getAddress null, and
			// the resulting exception is wrapped and thrown.
			if(address != null && (!address.isNone()) && addr.getDoMain() != null)
			{
				InetSocketAddress socketAddr = new InetSocketAddress(addr.getDoMain(), addr.getPort());
				
				address.setIp(socketAddr.getAddress().getHostAddress());
				address.setPort(socketAddr.getPort());
				address.setNone(true);
				
			}
			else if(address != null && (!address.isNone()))
			{
				// An address given by ip alone needs no lookup.
				address.setNone(true);
			}
		} catch (Exception e) {
			throw new BasicException(e);
		}

		return bRet;
	}
	
	public synchronized void	CloseUdp( long lTimeOut ) throws BasicException
	{		
			//4. 关闭其他
			if(requestBuffer != null)
			{
				requestBuffer.StopReqDispenseThread(lTimeOut);
				requestBuffer = null;
			}
			
			if(responseBuffer != null)
			{
				responseBuffer.StopRepDispenseThread(lTimeOut);
				responseBuffer = null;
			}
			
			reciver = null;
			sender	= null;
		
			address = null;
			if(socket != null)
			{
				socket.close();
				socket = null;
				
			}

	}
	
	
	/**
	 * Sends, then blocks on the socket until a datagram arrives or the socket timeout throws
	 * BasicException. recvFrom writes the sender's ip and port into recvPack's address. Returns
	 * the received length, or 0 when a packet, the sender or the receiver is missing.
	 */
	public synchronized int		sendSynBasicPacket(BasicUdpPacket sendPack ,  BasicUdpPacket recvPack ) throws BasicException {
		int nRet = 0 ;
		if(sendPack != null &&  recvPack != null && sender != null && reciver != null)
		{
			
			sendPack.attachAddress(address);
			recvPack.attachAddress(address);
			sender.sendTo(sendPack);
			nRet = reciver.recvFrom(recvPack);
			recvPack.setPosition(0);
			
		}

		return nRet;
	}
	
	
	/**
	 * Returns null when InitUdp has not run; otherwise returns the reply from the response buffer,
	 * rewound to position 0.
	 */
	public synchronized BasicUdpPacket sendSynBasicPacketEx(BasicUdpPacket sendPack ) throws BasicException 
	{
		BasicUdpPacket recvPack = null ;
		if(sendPack != null && sender != null && responseBuffer != null && requestBuffer != null )
		{
			
			sendPack.attachAddress(address);

			responseBuffer.resetPacket( sendPack );
			requestBuffer.addRepPackage(sendPack);
			
			recvPack =  responseBuffer.recvPacket();
			
			if(recvPack != null)
			{
				recvPack.setPosition(0);
			}
			
		}

		return recvPack;
	}
	
}
