/*
 * Collects the fragmented UDP reply to one request and reassembles it. resetPacket queues the
 * request packet, and a later recvPacket call takes it and receives fragments through the attached
 * BasicUdpReciver on the caller's own thread. Fragments whose package id matches the request are
 * kept, and once every serial from 0 to total-1 is present they are joined into one packet on the
 * result queue. finishEvent marks the end of each receive round so recvPacket can then poll that
 * queue. The thread started by StartRepDispenseThread only waits and logs, but its flag is what
 * lets the receive loop go past one packet.
 */
package xxm.utility.buffer;

import java.util.BitSet;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import xxm.utility.event.BasicEvent;
import xxm.utility.exception.BasicException;
import xxm.utility.pack.BasicUdpPacket;
import xxm.utility.socket.BasicUdpReciver;
import xxm.utility.util.BasicError;
import xxm.utility.util.BasicLog;

/**
 * 响应缓冲区.
 *
 */
public class BasicUdpRemoteResponseBuffer implements Runnable {

	protected BasicUdpReciver                                   reciver                 = null;
    /**
     * The request being answered: its package id filters incoming fragments, and its address is
     * given to each receive buffer and to the joined packet.
     */
    protected BasicUdpPacket                                    packet                  = null;
    /**
     * One bit per fragment serial already received for the current reply.
     */
    protected BitSet                                            signState               = new BitSet();
    /**
     * Received fragments keyed by serial; a serial already present is rejected as a duplicate.
     */
    protected HashMap<Integer, BasicUdpPacket>                  packetList              = new HashMap<Integer, BasicUdpPacket>();
    /**
     * Set when a receive round ends, which releases the wait in recvPacket.
     */
    protected BasicEvent                                        finishEvent             = new BasicEvent();
    protected volatile boolean                                  bThreadRun              = false;
    /**
     * Holds fully reassembled replies for recvPacket to poll.
     */
    protected LinkedBlockingQueue<BasicUdpPacket>               queue                   = new LinkedBlockingQueue<BasicUdpPacket>();
    protected Thread                                            thread                  = null;
    protected BasicEvent                                        recvEvent               = new BasicEvent();
    /**
     * Pending request; resetPacket clears it before adding, so it holds at most one.
     */
    protected LinkedBlockingQueue<BasicUdpPacket>               queueSendPacket         = new LinkedBlockingQueue<BasicUdpPacket>();
    
    public BasicUdpRemoteResponseBuffer() {
    	
    }
    
    public void attachReciver(BasicUdpReciver reciver) {
        this.reciver = reciver;
    }
    
    /**
     * Makes a single attempt: it runs the receive for a pending request on this thread, waits on
     * finishEvent with a 2000 timeout, then returns a queued reply or null; exceptions yield null,
     * and resetPacket, which shares this monitor, waits until it returns.
     */
    public synchronized BasicUdpPacket recvPacket() {
    	BasicUdpPacket pack = null;
    	int num = 1;
    	try {
    		do {
    			OnTryRecvPacket();
    			finishEvent.WaitForSingleObject(2000);
    			if (!queue.isEmpty()) {
    				pack = queue.poll(1, TimeUnit.MILLISECONDS);
    				BasicLog._BASIC_LOG_INFO_("recvPacket");
    				return pack;
    			}
    			num--;
    		} while (num > 0);
    	} catch (Exception e) {
    		
    	}
    	return pack;
    }
    
    public boolean StartRepDispenseThread() {
        // Set before the thread starts; OnRecvPacket only loops past its first packet while this
        // is true.
        bThreadRun = true;
        if (thread == null) {
        	thread = new Thread(this);
        	thread.start();
        }
        BasicLog._BASIC_LOG_INFO_("response start thread ");
        return true;
    }
    
    public boolean StopRepDispenseThread(long millis) {
    	bThreadRun = false;
    	
    	/* 唤醒 */
    	finishEvent.SetEvent();
    	recvEvent.SetEvent();
        try {
            if (thread != null) {
            	// A negative timeout becomes 0, which Thread.join treats as no limit.
            	final long l = millis < 0 ? 0 : millis;
                thread.join(l);
            }
        } catch (InterruptedException e) {
            throw new BasicException(e);
        } finally {
            // The receiver and request are dropped even on interrupt, so attachReciver and
            // resetPacket are needed before receiving again.
            reciver         = null;
            thread          = null;
            packet          = null;
            packetList.clear();
            BasicLog._BASIC_LOG_INFO_("response stop thread ");
        }
        return true;
    }
    
    /**
     * 重设接收包类，对应请求的包类进行重设.
     * @param pack
     */
    public synchronized void resetPacket(BasicUdpPacket pack) {
    	if (pack != null) {
    		try {
    		    BasicLog._BASIC_LOG_INFO_("reset packet id = " + pack.getUdpHeader().getPackageId());
		        // Drops earlier replies and any unconsumed request and resets both events before
		        // queuing the new request, so recvPacket answers only this one.
		        queue.clear();
		    	queueSendPacket.clear();
		    	finishEvent.ResetEvent();
		    	recvEvent.ResetEvent();
		    	queueSendPacket.put(pack);			
		    	recvEvent.SetEvent();
		    	if (thread != null) {
		    		thread.join(1);
		    	}
    		} catch (InterruptedException e) {
    			
    		}
    	}
    }
    
    private void clearBuffer() {
        signState.clear();
        packetList.clear();
    }
    
    /**
     * 接收包.
     * @return
     * @throws BasicException
     */
    protected BasicUdpPacket recvFrom() throws BasicException {
    	BasicUdpPacket packet = null;
    	
    	// Returns null without a receiver or a current request, or when the receiver reports no
    	// bytes; each receive gets a fresh buffer addressed like the request, and failures record
    	// -1 and are rethrown.
    	if (reciver != null && this.packet != null) {
    		packet = null;
    		try {
    			BasicUdpPacket pack = new BasicUdpPacket(BasicUdpPacket.DEFAULT_PACKAGE_BUF_SIZE);
    			pack.setAddress(this.packet.getAddress());

    			if (reciver.recvFrom(pack) > 0) {
    				packet = pack;
    			}
    			BasicError.SetLastError(0);
    		} catch (Exception e) {
    			BasicError.attachLastError(-1);
    			throw new BasicException(e);
    		}
    		
    	}
        return packet;    
    }

    /**
     * 检测接收包是否完整.
     * @param nSerial
     * @param nTotal
     * @return
     */
    private boolean checkRecvFinish(int nSerial, int nTotal) {
        /*接收完成*/
        boolean bRet = true;
        
        // onRecvPacket has already stored this fragment, so a map holding nTotal distinct serials
        // means the reply is complete.
        if (packetList.size() == nTotal) {
        	return bRet;
        }
        
        /*标记接收到的包*/
        signState.set(nSerial);
        
        /*检测包是否组包完成*/
        if (signState.length() == nTotal) {
        	
            // BitSet.length() is the highest set bit plus one, so serials {0, 2} of 3 give length
            // 3, but bit 1 is clear and the result is false.
            for (int i = 0; i < nTotal; i++) {
                if (!signState.get(i)) {
                    bRet = false;
                    break;
                }
            }
        } else {
        	bRet = false;
        }
        return bRet;
    }
    
    /**
     * 分发包完成.
     */
    private void packetFormatFinish() {
    	// Resets per-reply state and signals finishEvent, releasing recvPacket whether or not a
    	// reply was assembled.
    	packetList.clear();
    	signState.clear();
    	finishEvent.SetEvent();
    }
    
    /**
     * 组包.
     */
    private void packetFormat() {
    	BasicUdpPacket packetRecv = null, packetTemp = null;
    	int position = 0, num = 0;
    	
    	try {
    		// Fragments are joined in serial order 0 to size-1; a missing serial or a fragment
    		// longer than the 1500-byte scratch buffer stops without queuing anything, so
    		// recvPacket then returns null.
    		if (!packetList.isEmpty()) {
    			packetRecv = new BasicUdpPacket(BasicUdpPacket.DEFAULT_PACKAGE_BUF_SIZE);
    			int length = packetList.size();
    			final byte[] buf = new byte[1500];
    			
    			for (int i = 0; i < length; i++) {
    				packetTemp = packetList.get(i);
    				if (packetTemp == null) {
    					return;
    				}
    				
    				/* 写入缓冲 */
    				position = packetTemp.getPosition();
    				if (position < 0 || position > buf.length) {
    					return;
    				}
    				// Each fragment's current position is taken as its data length; after
    				// rewinding, that many bytes are copied and appended.
    				packetTemp.setPosition(0);
    				packetTemp.get(buf, num, position);
    				packetRecv.put(buf, num, position);
    			}
    			
    			/* 写包头 */
    			packetRecv.setUdpHeader(packetTemp.getUdpHeader());
    			// The header was taken from the last fragment; the address is copied from the
    			// request.
    			if (packet != null) {
    				packetRecv.setAddress(packet.getAddress());
    			}
    			
    			/*设置数据长度*/
    			packetRecv.setBufferDataLength(packetRecv.getPosition());
    			queue.put(packetRecv);
    			
    			BasicError.SetLastError(0);
    			BasicLog._BASIC_LOG_INFO_("packetFormat");
    		}
    	} catch (InterruptedException e) {
    		BasicLog._BASIC_LOG_INFO_("packetFormat error::" + e.getMessage());
    		// Code 5 marks an interrupted hand-off to the result queue.
    		BasicError.attachLastError(5);
    	}
    }
    
    /**
     * 包接收响应函数.
     * @param pack
     * @return true: 则分发动作<br> false: 不分发动作
     */
    protected synchronized boolean onRecvPacket(BasicUdpPacket pack) {
        boolean bFinish = false;
        if (pack != null && packet != null) {
        	// Fragments belonging to another request are ignored.
        	if (pack.getUdpHeader().getPackageId() != packet.getUdpHeader().getPackageId()) {
        		return bFinish;
        	}
        	
        	/*包序号与分包数须在有效范围内*/
        	int nSerial = pack.getUdpHeader().getPackageSerial();
        	int nTotal = pack.getUdpHeader().getPackageTotal();
        	if (nSerial < 0 || nTotal <= 0 || nSerial >= nTotal) {
        		return bFinish;
        	}
        	
        	 /*已接收包*/
            if (packetList.containsKey((int) pack.getUdpHeader().getPackageSerial())) {
            	return bFinish;
            }
            
            /*标记接收状态*/
            packetList.put((int) pack.getUdpHeader().getPackageSerial(), pack);
            
            /*检测包的完整性*/
            boolean bRet = checkRecvFinish(pack.getUdpHeader().getPackageSerial(), pack.getUdpHeader().getPackageTotal());
            
            /*如果包完整,发送包*/
            if (bRet) {
                // The reply is assembled and queued only once every serial is present; true tells
                // OnRecvPacket to stop receiving.
                packetFormat();
                bFinish = true;
            } else {
    			BasicLog._BASIC_LOG_INFO_("recv packet is not recv finish ");
    		}
        }
        return bFinish;
    }
    
    /**
     * 回应包.
     * @return 0: 接收结束
     * <br>-1: 表示接收失败
     */
    protected synchronized int OnRecvPacket() {
    	int nRet = 0;     
    	try {
    		// Returns -1 when no request is current; otherwise 0, even if the round ends without a
    		// complete reply.
    		if (packet == null) {
    			nRet = -1;
    		} else {
    			/*等待请求完成*/
    			int num = 0;
    			// The body runs at least once and repeats only while the dispense flag is set. It
    			// stops on a completed reply, on a null receive, on an id larger than the
    			// request's (smaller ids are skipped), or after as many matching-id packets as
    			// their declared total. That count includes duplicates, so with total 3 and serial
    			// 0 arriving twice, three packets end the round even if serial 2 never came.
    			do {
    				long time = System.currentTimeMillis();
    				final BasicUdpPacket recvPacket = recvFrom();
    				
    				time = System.currentTimeMillis() - time;
    				BasicLog._BASIC_LOG_INFO_("recv packet use time: " + time);
    				
    				if (recvPacket != null) {
    					BasicLog._BASIC_LOG_INFO_("recv packet id: " + recvPacket.getUdpHeader().getPackageId());
    					BasicLog._BASIC_LOG_INFO_("recv packet Serial : " + recvPacket.getUdpHeader().getPackageSerial());
    					BasicLog._BASIC_LOG_INFO_("recv packet Total :  " + recvPacket.getUdpHeader().getPackageTotal());
    				}
    				
    				/*是否接收完包*/
    				if(onRecvPacket(recvPacket)) {
    					BasicLog._BASIC_LOG_INFO_("on recv packet ok " + " recv packet id = " + recvPacket.getUdpHeader().getPackageId() + " " +"send packet id =" + packet.getUdpHeader().getPackageId());
    					break;
    				}
    				
    				if (recvPacket == null) {
    					BasicLog._BASIC_LOG_INFO_("recv packet is null ");
    					break;
    				} else {
    					/*如果返回的包ID与请求的ID不一致*/
        				if (packet.getUdpHeader().getPackageId() != recvPacket.getUdpHeader().getPackageId()) {
        					if (packet.getUdpHeader().getPackageId() > recvPacket.getUdpHeader().getPackageId()) {
        						BasicLog._BASIC_LOG_INFO_("continue recv packet id = " + recvPacket.getUdpHeader().getPackageId() + " " + "send packet id =" + packet.getUdpHeader().getPackageId());
        					} else {
        						BasicLog._BASIC_LOG_INFO_("break send packet id = " + packet.getUdpHeader().getPackageId() + " " + "recv packet id = " + recvPacket.getUdpHeader().getPackageId());
        						break;
        					}
        				} else {
        					BasicLog._BASIC_LOG_INFO_("recv packet id = " + recvPacket.getUdpHeader().getPackageId());
        					num++;
        					   
        					if (num >= recvPacket.getUdpHeader().getPackageTotal()) {
        						break;
        					}
        				}
    				}
    			} while (bThreadRun);
    		}
    	} catch (Exception e) {
    		nRet = -1;
    	} finally {
    		// Runs on every exit path, so finishEvent is always signalled and the fragment state
    		// is cleared.
    		packetFormatFinish();
    	}
    	return nRet;
    }
    
    private synchronized void OnTryRecvPacket() {
    	try {
    		// Acts only when resetPacket queued a request; since the request is consumed here, a
    		// second recvPacket without a new resetPacket does no receiving.
    		if (!queueSendPacket.isEmpty()) {
    			packet = queueSendPacket.poll(1, TimeUnit.MILLISECONDS);
    			
    			if (packet != null) {
    				clearBuffer();
    				OnRecvPacket();
    			}
    		}
    	} catch (InterruptedException e) {
    		
    	}
    }
    
	@Override
	public void run() {
		try {
			while (bThreadRun) {
			    // This thread only waits on recvEvent and logs the last error; receiving happens
			    // on the thread that calls recvPacket.
			    recvEvent.WaitForSingleObject(0);
			    BasicLog._BASIC_LOG_INFO_("response code = " + BasicError.GetLastError());			    
			}
		} catch (Exception e) {
		} finally {
			BasicLog._BASIC_LOG_INFO_("response thread end");
		}
	}
	
	public boolean isRunning() {
		// True only while the flag is set and the started thread is still alive.
		return bThreadRun && thread != null && thread.isAlive();
	}
}
