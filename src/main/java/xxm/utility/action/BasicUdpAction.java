/*
 * Delivers a UDP reply to registered listeners. invoke() either pulls one reassembled packet from
 * an attached BasicUdpRemoteResponseBuffer or takes one passed in. fireBasicEvent then wraps that
 * packet and the last error code in a single BasicNetEvent and hands it to each
 * BasicNetEventListener. With no buffer attached, or when nothing arrives, listeners still get an
 * event, but its packet is null.
 */
package xxm.utility.action;

import xxm.utility.buffer.BasicUdpRemoteResponseBuffer;
import xxm.utility.exception.BasicException;
import xxm.utility.listener.BasicEventListenerList;
import xxm.utility.listener.BasicNetEvent;
import xxm.utility.listener.BasicNetEventListener;
import xxm.utility.pack.BasicPacket;
import xxm.utility.pack.BasicUdpPacket;
import xxm.utility.util.BasicError;

/**
 * UDP行为动作类.
 * 应用层导出类.
 */
public class BasicUdpAction {
	
	private BasicUdpRemoteResponseBuffer        response			= null;
	private BasicEventListenerList<BasicNetEventListener> listenerList = new BasicEventListenerList<BasicNetEventListener>();
	private BasicException                      exception         = null;
	
    public BasicUdpAction() {
	}

    /**
     * 附加UDP响应对象.
     * @param response
     */
    public void attachResponse(BasicUdpRemoteResponseBuffer response) {
		this.response = response;
	}
	
    /**
     * 执行动作.
     */
	public void invoke() {
		BasicUdpPacket packet = null;
		if (response != null) {
			packet = response.recvPacket();
			if (packet != null) {
				// Rewinds the reassembled packet so listeners read its data from the start.
				packet.setPosition(0);
			}
		}
		
		// The code is read after receiving, so it carries whatever status BasicError holds at that
		// point.
		fireBasicEvent(packet, (int)BasicError.GetLastError());
	}

	/**
	 * 
	 * 通知事件.
	 * 执行动作.
	 * @param packet
	 */
	public void invoke(BasicUdpPacket packet) {
	    fireBasicEvent(packet, (int)BasicError.GetLastError());
	}
		
	protected synchronized void fireBasicEvent(BasicPacket pack, int code) {
        Object[] listeners = listenerList.getListenerList();
        BasicNetEvent netEvent = null;
        // The listener array is read as class/listener pairs, walked from the last pair backwards;
        // the event is built once, on the first match, and the same instance goes to every
        // matching listener.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == BasicNetEventListener.class) {
                if (netEvent == null) {
                    netEvent = new BasicNetEvent(this);
                    netEvent.FormatPacke(pack);
                    netEvent.setException(exception);
                    netEvent.setErrorCode(code);
                }
                ((BasicNetEventListener) listeners[i + 1]).actionPerformed(netEvent);
            }
        }
    }
	
	/**
	 * 响应句柄.
	 * @param listener
	 */
	public void addBasicNetEventListener(BasicNetEventListener listener) {
        // Registered under the BasicNetEventListener class key, which is exactly what
        // fireBasicEvent matches on.
        listenerList.add(BasicNetEventListener.class, listener);
    }
	
}
