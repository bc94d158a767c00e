/*
 * Wraps one DatagramSocket with a 3000 ms receive timeout. send addresses each packet, while
 * receive and receiveFrom block until a datagram arrives or throw SocketTimeoutException. close
 * releases the socket and sets it to null, after which the other methods can no longer be used.
 */
package com.nornenix.lifecalendar.net.connection;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * 统计服务用的简单UDP客户端：发往服务器，在超时时间内等待回复
 */
public class UdpClientSocket {

	/** 接收超时（毫秒） */
	private static final int TIME_OUT = 3000;
	/** 接收缓冲大小 */
	private static final int BUFFER_SIZE = 1500;

	private DatagramSocket socket;

	public UdpClientSocket() throws SocketException {
		socket = new DatagramSocket();
		socket.setSoTimeout(TIME_OUT);
	}

	/**
	 * 发送数据的前 len 个字节（不超过数据长度）
	 */
	public void send(String host, int port, byte[] data, int len) throws IOException {
		// len is clamped to the array, so len 100 with 40 bytes sends 40.
		int size = Math.min(len, data.length);
		DatagramPacket packet = new DatagramPacket(data, size, InetAddress.getByName(host), port);
		socket.send(packet);
	}

	/**
	 * 接收一个数据包，超时抛出 SocketTimeoutException
	 */
	public void receive(DatagramPacket packet) throws IOException {
		socket.receive(packet);
	}

	/**
	 * 接收来自 host:port 的一个数据包，忽略其他来源
	 */
	public DatagramPacket receiveFrom(String host, int port) throws IOException {
		InetAddress address = InetAddress.getByName(host);
		while (true) {
			// Each try gets a fresh buffer, so the returned packet never shares storage with a
			// discarded one; each receive call starts a new timeout.
			byte[] buf = new byte[BUFFER_SIZE];
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			socket.receive(packet);
			// Both address and port must match; packets from anywhere else are dropped and the
			// loop waits again.
			if (address.equals(packet.getAddress()) && packet.getPort() == port) {
				return packet;
			}
		}
	}

	public void close() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}
}
