/*
 * Serves each computer connection by reading UTF-8 lines until the peer closes. Each line goes to
 * whatever listener EchoServer.connectionListener holds at that moment, and the same line is then
 * written back with a newline. The ServerSocket is only stored here; the accept thread reads it
 * through getServerSocket, so it must be set before that thread starts.
 */
package com.nornenix.lifecalendar.connection.pc;

import android.content.Context;

import com.nornenix.lifecalendar.connection.pc.listener.ConnectionListener;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 电脑连接服务端：持有监听的 ServerSocket，每个电脑端连接按行读取，
 * 交给 EchoServer.connectionListener，并把同一行原样回写（回显）。
 */
public class PcConnectionServer {

	private ServerSocket serverSocket;

	/**
	 * @param context 所在的服务
	 */
	public PcConnectionServer(Context context) {
	}

	public void setServerSocket(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}

	public ServerSocket getServerSocket() {
		return serverSocket;
	}

	/**
	 * 处理一个电脑端连接，直到对方关闭
	 */
	public void handle(Socket socket) {
		String address = String.valueOf(socket.getInetAddress());
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			OutputStream out = socket.getOutputStream();
			String line;
			while ((line = reader.readLine()) != null) {
				// The listener is read again for every line, so one set or cleared later takes
				// effect mid-connection. It runs on this connection's own thread.
				ConnectionListener listener = EchoServer.connectionListener;
				if (listener != null) {
					listener.onReceive(address, line);
				}
				out.write((line + "\n").getBytes("UTF-8"));
				out.flush();
			}
		} catch (IOException e) {
			LogUtil.e("PcConnectionServer", "connection " + address + " closed: " + e.getMessage());
		} finally {
			try {
				// The socket is closed however the loop ends, whether the peer closed its side or
				// a read or write failed.
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
