/*
 * Runs a TCP listener on port 10088 as an Android service. onCreate opens the ServerSocket, hands
 * it to a PcConnectionServer, and starts a ServerAcceptThread to take connections. onDestroy
 * closes the socket.
 */
package com.nornenix.lifecalendar.connection.pc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nornenix.lifecalendar.connection.pc.listener.ConnectionListener;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Echo Server
 */
public class EchoServer extends Service {

	public static ConnectionListener connectionListener = null;
	/**
	 * TCP server listening port
	 */
	private int port = 10088;
	private ServerSocket serverSocket;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		try {
			// If the port is already taken, the IOException is only printed, and no accept thread
			// is started.
			serverSocket = new ServerSocket(port);// 在10088端口建立ServerSocket
			PcConnectionServer server = new PcConnectionServer(this);
			server.setServerSocket(serverSocket);
			ServerAcceptThread listener = new ServerAcceptThread(server);
			listener.start();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the field keeps a repeated onDestroy from closing the socket twice.
			serverSocket = null;
		}
		super.onDestroy();
	}

}
