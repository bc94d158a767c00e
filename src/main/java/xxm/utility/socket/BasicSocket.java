/*
 * Subclasses DatagramSocket with one pass-through constructor for each superclass form and adds no
 * behaviour; a UDP sender and receiver share one instance through attachSocket.
 */
package xxm.utility.socket;

import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

public class BasicSocket extends DatagramSocket {

	public BasicSocket() throws SocketException {
		super();
	}

	public BasicSocket(DatagramSocketImpl impl) {
		super(impl);
	}

	public BasicSocket(int port, InetAddress laddr) throws SocketException {
		super(port, laddr);
	}

	public BasicSocket(int port) throws SocketException {
		super(port);
	}

	public BasicSocket(SocketAddress bindaddr) throws SocketException {
		super(bindaddr);
	}


}
