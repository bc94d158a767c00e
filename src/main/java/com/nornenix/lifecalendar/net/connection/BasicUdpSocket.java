/*
 * Keeps one process-wide BasicUdpEventInterface shared through a reference count. InitUdp raises
 * the count and builds the interface only when none exists. CloseUdp lowers the count and really
 * closes the interface at zero, so every InitUdp needs a matching CloseUdp.
 */
package com.nornenix.lifecalendar.net.connection;

import xxm.utility.socket.BasicUdpEventInterface;

/*
 * UDP Socket
 */
final public class BasicUdpSocket 
{
	private static BasicUdpSocket socket = null;
	
	private BasicUdpEventInterface udp = null;
	private volatile long count = 0;		//引用计数
	
	/**
	 * 初始化套接字, 引用计数+1
	 */
	public synchronized boolean InitUdp()
	{
		count++;
		
		if(null != udp)
		{
			return true;
		}
		
		udp = new BasicUdpEventInterface();
		// The count was already raised above, even when this InitUdp returns false.
		return udp.InitUdp(null, 0);
	}
	public synchronized boolean reSetUdp() {
		CloseUdp();
		udp = new BasicUdpEventInterface();
		return udp.InitUdp(null, 0);
	}
	/**
	 * 关闭udp套接字, 引用计数-1, 当引用计数为0时候, 真正关闭套接字.
	 */
	public synchronized void CloseUdp()
	{
		count--;
		
		if(count == 0 && null != udp)
		{
			udp.CloseUdp(1);
			udp = null;
		}
	}
	
	public BasicUdpEventInterface getInterface()
	{
		return udp;
	} 
	
	public static BasicUdpSocket getInstance()
	{
		if(null != socket)
		{
			return socket;
		}
		
		socket = new BasicUdpSocket();
		return socket;
	}
}
