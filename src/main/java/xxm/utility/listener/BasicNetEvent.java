/*
 * Event carrying the result of a send or receive: the packet stored by FormatPacke, an error code
 * that stays 0 unless set, and an optional exception, each starting empty.
 */
package xxm.utility.listener;

import java.util.EventObject;

import xxm.utility.exception.BasicException;
import xxm.utility.pack.BasicPacket;

/**
 * 功能：
 * 		数据收发事件：携带收到的包（可能为null）、错误码和异常
 */
public class BasicNetEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**收到的包*/
	private BasicPacket packet = null;
	/**异常*/
	private BasicException exception = null;
	/**错误码*/
	private int errorCode = 0;

	/**
	 * EventObject rejects a null source with IllegalArgumentException.
	 */
	public BasicNetEvent(Object source) {
		super(source);
	}

	/**
	 * 装入事件的包
	 * @param pack BasicPacket
	 */
	public void FormatPacke(BasicPacket pack) {
		this.packet = pack;
	}

	public BasicPacket getPacket() {
		return packet;
	}

	public BasicException getException() {
		return exception;
	}

	public void setException(BasicException exception) {
		this.exception = exception;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
