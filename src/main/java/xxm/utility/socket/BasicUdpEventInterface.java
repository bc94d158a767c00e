/*
 * Runs UDP request-response exchanges on a background thread. InitUdp builds one socket shared by
 * a receiver and a sender, wraps each in a dispense buffer, binds an action to the response buffer
 * and starts the task thread. sendToBasicPacket queues a task and signals taskEvent. run takes
 * tasks off the queue, and sendTo does the blocking round trip and hands the reply, possibly null,
 * to the action. CloseUdp stops the loop and the buffers, then closes the socket.
 */
package xxm.utility.socket;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import xxm.utility.action.BasicUdpAction;
import xxm.utility.action.BasicUdpTask;
import xxm.utility.buffer.BasicUdpRemoteRequestBuffer;
import xxm.utility.buffer.BasicUdpRemoteResponseBuffer;
import xxm.utility.event.BasicEvent;
import xxm.utility.exception.BasicException;
import xxm.utility.listener.BasicNetEventListener;
import xxm.utility.pack.BasicPackageIDCreator;
import xxm.utility.pack.BasicUdpPacket;
import xxm.utility.util.BasicLog;

public final class BasicUdpEventInterface  implements Runnable{
	
	private BasicUdpReciver reciver;
	
	private BasicUdpSender  sender;
	
	private BasicAddress	address;
	private  BasicSocket socket;
	
	private BasicUdpRemoteRequestBuffer  requestBuffer;
	
	private  BasicUdpRemoteResponseBuffer responseBuffer;
	
	private  BasicEvent		taskEvent;
	private  Thread			taskThread;
	private  boolean		inThread;
	
	private BasicUdpAction	udpAction;
	private LinkedBlockingQueue	<BasicUdpTask>taskQueue;
	
	
	int timeOut = 3000;
	
	
	public BasicUdpEventInterface()
	{
		address = null;
		
		socket  = null;
		
		reciver = null;
		
		sender	= null;
		
		requestBuffer  = null;
		
		responseBuffer  = null;
		
		taskEvent	  = 	new BasicEvent();
		taskThread	   = 	null;
		inThread		= 	false;
		
		taskQueue		=   new LinkedBlockingQueue<BasicUdpTask>();
	}
	
	/**
	 * Each part is created only while still null, so a repeat call keeps the existing socket,
	 * threads and action and only takes the new address. The timeout applies only when the socket
	 * is first made, and 0 means the stored 3000 ms. Any exception, including a failed lookup,
	 * makes the result false.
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
			
			if(udpAction == null)
			{
				udpAction = new BasicUdpAction();
				udpAction.attachResponse(responseBuffer);
			}
			
			if(taskThread == null)
			{
				inThread = true;
				taskThread 	= new Thread(this);
				taskThread.start();
			}
			
			
			
			if(address != null && (!address.isNone()) && address.getDoMain() != null)
			{
				// Resolves doMain once.
				InetSocketAddress socketAddr = new InetSocketAddress(addr.getDoMain(), addr.getPort());
				
				// If the host cannot be resolved, getAddress returns null, this line throws, and
				// InitUdp returns false.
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
			bRet = false;
		}

		return bRet;
	}
	
	/**
	 * Clearing inThread and then signalling taskEvent lets the run loop wake and see the flag. The
	 * buffers are stopped within lTimeOut before the socket is closed. Exceptions are swallowed,
	 * so the steps after a failure are silently skipped.
	 */
	public synchronized void	CloseUdp( long lTimeOut ) throws BasicException
	{		
		try {
			
			//3. 关闭线程
			inThread = false;
			taskEvent.SetEvent();
			taskThread = null;
			
			//4. 关闭其他
			if(udpAction != null)
			{
				udpAction.attachResponse(null);
				udpAction = null;
			}
			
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
		catch(Exception exp)
		{
			
		}
	}
	
	/**
	 * Returns 0 once the task is queued. Returns -1 when InitUdp has not run, pack is null, or
	 * queuing fails. The reply reaches the listeners later.
	 */
	public synchronized  int  sendToBasicPacket(BasicUdpPacket pack) throws BasicException {

		try {
			
				
			if(pack != null && sender != null && responseBuffer != null && requestBuffer != null)
			{
				pack.attachAddress(address);
				
				BasicUdpTask task = new BasicUdpTask();
				task.attachUdpPacket(pack);
				task.attachUdpAction(udpAction);
					
				attachUdpTask(task);
					
				return 0;
			}
		} catch (Exception e) { 
		} 

		return -1;
	}
	
	
	/**
	 * Stamps a new package id and restarts the response thread if it has stopped. It registers the
	 * packet with resetPacket before handing it to the request buffer, then blocks in recvPacket.
	 * The reply is rewound to position 0, and the result is null if InitUdp has not run or any
	 * step throws.
	 */
	public synchronized BasicUdpPacket sendSynBasicPacket(BasicUdpPacket sendPack ) throws BasicException 
	{
		BasicUdpPacket recvPack = null ;
		if(sendPack != null)
		{
			try {
			
				
				if( sender != null && responseBuffer != null && requestBuffer != null )
				{
					sendPack.attachAddress(address);
					sendPack.getUdpHeader().setPackageId(BasicPackageIDCreator.getInstance().createId());
					
					if(!responseBuffer.isRunning()  )
					{
						responseBuffer.StartRepDispenseThread();
					}
					
					responseBuffer.resetPacket( sendPack );
					requestBuffer.addRepPackage(sendPack);
					
					recvPack =  responseBuffer.recvPacket();
					
					if(recvPack != null)
					{
						recvPack.setPosition(0);
					}
					else
					{
						BasicLog._BASIC_LOG_INFO_("recvPack is null");
					}
					
				}
			} catch (Exception e) {
				
				
			}
		
		}

		return recvPack;
	}
	
	/**
	 * Has effect only after InitUdp has created the action; a listener added earlier is dropped.
	 */
	public void		addBasicNetEventListener(BasicNetEventListener listener)
	{
		if(udpAction != null)
		{
			udpAction.addBasicNetEventListener(listener);
		}
	}
	
	
	/**
	 * Runs on the task thread. A null task from an empty poll does nothing. The instance lock is
	 * held until sendSynBasicPacket returns, so CloseUdp and the other synchronized calls wait for
	 * it.
	 */
	private synchronized  void	sendTo(BasicUdpTask task )
	{
		if(task != null)
		{
			BasicUdpPacket packet = sendSynBasicPacket(task.getUdpPacket());
			
			if(udpAction != null)
			{
				udpAction.invoke(packet);
			}
		
			
		}
	}
	@Override
	public void run() {
		try {
			//1. while循环
			while(inThread)
			{
					
					//2. 同步锁
					taskEvent.WaitForSingleObject(0);
					
					// A 1 ms poll limit keeps the loop rechecking inThread when the queue is
					// empty.
					BasicUdpTask task = taskQueue.poll(1, TimeUnit.MILLISECONDS);
					
					sendTo(task);
			}	
				
		}
		catch(Exception exp)
		{
			
		}
		
	}
	
	private void attachUdpTask( BasicUdpTask task ) throws BasicException 
	{
		if( task == null )
		{
			return ;
		}
		try {
			
			// The queue is unbounded, so put does not wait for space. The event is set after put,
			// so the woken loop finds the task.
			taskQueue.put(task);
			taskEvent.SetEvent();
			
		} catch (InterruptedException e) {
			throw new BasicException(e);
		}
		
	}
}
