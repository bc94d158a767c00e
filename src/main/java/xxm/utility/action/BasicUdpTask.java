/*
 * Pairs one UDP packet with the BasicUdpAction meant to handle it, only storing and returning the
 * two references with no checks, so either may be null until attached.
 */
package xxm.utility.action;

import xxm.utility.pack.BasicUdpPacket;

/**
 * UDP任务类.
 * 应用层导出类.
 */
public class BasicUdpTask {

	protected BasicUdpAction action = null;
	protected BasicUdpPacket packet = null;
	
	public BasicUdpTask() {
	}

	/**
	 * 附加UDP数据包.
	 * @param packet
	 */
	public void attachUdpPacket(BasicUdpPacket packet) {
	    this.packet = packet;
	}
	
	public void attachUdpAction(BasicUdpAction action) {
	    this.action = action;
	}
	
	public BasicUdpPacket getUdpPacket() {
	    return this.packet;
	}
	
	public BasicUdpAction getUdpAction() {
	    return this.action;
	}
}
