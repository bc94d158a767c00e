/*
 * Sends outgoing UDP packets on a background thread. addRepPackage queues a packet and signals the
 * event, and run wakes and takes one packet per pass. sendPacket and sendTo then split it into
 * fragments of at most 1289 bytes, which go out through the attached BasicUdpSender.
 * StartReqDispenseThread sets the flag the run loop needs. StopReqDispenseThread wakes and joins
 * the thread and detaches the sender, so attachSender is needed again before the next start.
 */
package xxm.utility.buffer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import xxm.utility.event.BasicEvent;
import xxm.utility.exception.BasicException;
import xxm.utility.pack.BasicUdpHeader;
import xxm.utility.pack.BasicUdpPacket;
import xxm.utility.socket.BasicAddress;
import xxm.utility.socket.BasicUdpSender;
import xxm.utility.util.BasicError;
import xxm.utility.util.BasicLog;

/**
 * 请求缓冲区.
 *
 */
public class BasicUdpRemoteRequestBuffer implements Runnable {

	protected BasicUdpSender                           sender        = null;
	protected LinkedBlockingQueue<BasicUdpPacket>       queue         = new LinkedBlockingQueue<BasicUdpPacket>();
	protected BasicEvent                               event         = new BasicEvent();
	/**
	 * Written by start and stop callers and read by the worker thread, hence volatile; it also
	 * cuts short sendPacket's retries.
	 */
	protected volatile boolean						   bThreadRun    = false;
	protected long									   errorCode     = 0;
	private Thread					                   thread        = null;
	
	public BasicUdpRemoteRequestBuffer() {
		
	}
	
	public void attachSender(BasicUdpSender sender) {
		this.sender = sender;
	}
	
	/**
	 * A null packet is ignored and the result is always true; the 1 ms join is only a short pause
	 * for the worker, not a wait for it to end.
	 */
	public synchronized boolean addRepPackage(BasicUdpPacket pack) throws BasicException {
	    if (pack != null) {
    		try {
    			queue.put(pack);			
    			event.SetEvent();
    			if (thread != null) {
    				thread.join(1);
    			}
    		} catch (InterruptedException e) {
    			throw new BasicException(e);
    		}
	    }
		return true;
	}
	
	public synchronized void clearRepBuffer() {
		queue.clear();
		event.SetEvent();
	}

	public boolean StartReqDispenseThread() {
		// Set before the thread starts so run's loop does not exit at once; a second call while
		// running reuses the existing thread.
		bThreadRun = true;
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
		BasicLog._BASIC_LOG_INFO_("request start thread ");	
		return true;
	}
	
	public boolean StopReqDispenseThread(long millis) {
		bThreadRun = false;
		
		/* 唤醒 */
		event.SetEvent();
		
		try {
			if (thread != null) {
				// A negative timeout becomes 0, which for Thread.join means waiting with no limit.
				final long l = millis < 0 ? 0 : millis;
				thread.join(l);
			}
		} catch (InterruptedException e) {
		    throw new BasicException(e);
		} finally {
			// Cleared even when the join is interrupted, so a later start creates a fresh thread.
			thread 		= null;
		    sender      = null;
	        BasicLog._BASIC_LOG_INFO_("request stop thread ");
		}
		return true;
	}
	
	/**
	 * 发送函数.
	 * @param packet
	 * @return 已发送的字节数, -1: 无包或无发送对象
	 * @throws BasicException
	 */
	protected synchronized int sendTo(BasicUdpPacket packet) throws BasicException {
		// Stays -1 when there is no packet or no sender; an empty packet returns 0 because the
		// loop never runs.
		int i = -1;
		
        if (packet == null) {
            return i;
        }
		if (sender != null) {
            try {  
            	int nLen 					    = packet.getBufferLength();
            	BasicUdpHeader header			= packet.getUdpHeader();
            	BasicAddress   address			= packet.getAddress();            	
            	// Rewinds so fragments are read from the start of the data.
            	packet.setPosition(0);
            	
                /*分包数, 每包最多1289字节*/
                int nTotal = (nLen + 1288) / 1289;
                int nSerial = 0;                              /*包序号*/
                int nIndex = 0;                               /*buffer中的位置*/
                
                // Worked example: 3000 bytes give nTotal = (3000 + 1288) / 1289 = 3, sent as 1289,
                // 1289 and 422 bytes with serials 0, 1 and 2; before each fragment the same header
                // object is given the total and serial, both stored as bytes.
                final byte[] buf = new byte[1289];
                while (nLen > 0 && nSerial < nTotal) {
                    BasicUdpPacket sendPacket = new BasicUdpPacket(BasicUdpPacket.DEFAULT_PACKAGE_BUF_SIZE);
                    header.setPackageTotal((byte) nTotal);
                    header.setPackageSerial((byte) nSerial);
                    sendPacket.setUdpHeader(header);
                    sendPacket.setAddress(address);
                    
                    nSerial++;
                    int nNum;
                    if (nLen > 1289) {
                        nNum = 1289;
                    } else {
                        nNum = nLen;
                    }
                    packet.get(buf, 0, nNum);
                    sendPacket.put(buf, 0, nNum);
                    
                    nLen -= nNum;
                    nIndex += nNum;
                    sender.sendTo(sendPacket);
                }
	        	// Success clears the shared error; any failure records code 4 and is rethrown as
	        	// BasicException.
	        	BasicError.SetLastError(0);
	        	i = nIndex;
	        } catch (Exception e) {
	        	errorCode = 4;
	        	BasicError.attachLastError(errorCode);
	        	throw new BasicException(e);
	        }
			
		}
		return i;
	}

	/**
	 * 发送包，如果发送失败则尝试多次发送
	 * @param packet
	 * @return >0: 表示发送成功
	 * <br>-1: 表示发送失败
	 */
	protected synchronized int sendPacket(BasicUdpPacket packet) {
		int nRet = -1;
		// Makes up to three attempts, stopping at the first positive result or once the thread
		// flag is cleared; an exception ends the attempts and the last result is returned, -1 if
		// no attempt completed.
		int num = 3;
		
		try {
			do {
				nRet = sendTo(packet);
				num--;
			} while (nRet <= 0 && num > 0 && bThreadRun);
		} catch (Exception e) {
			
		}
		return nRet;
	}
	
	@Override
	public void run() {
		try {
			while (bThreadRun) {
				// Waits on the event that addRepPackage, clearRepBuffer and StopReqDispenseThread
				// signal, then sends at most one packet per wake.
				event.WaitForSingleObject(0);
				
				BasicLog._BASIC_LOG_INFO_("run request");
				
				if (!queue.isEmpty()) {
					final BasicUdpPacket packet = queue.poll(1, TimeUnit.MILLISECONDS);
					if (packet != null) {
						sendPacket(packet);
						
					    BasicLog._BASIC_LOG_INFO_("send packet id = " + packet.getUdpHeader().getPackageId());
					}
				}
				
			}
		} catch (InterruptedException e) {
		} finally {
		    BasicLog._BASIC_LOG_INFO_("request thread end ");
		}
	}	
}
