/*
 * Accepts computer connections while the service flag stays set, starting a new thread for each
 * one that runs the server's handler. The thread is a daemon, so it does not keep the process
 * alive by itself.
 */
package com.nornenix.lifecalendar.connection.pc;

import com.nornenix.lifecalendar.common.PcServiceState;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 等待电脑端连接的线程：每个连接交给一个新线程处理；服务被停止（PcServiceState）后关闭监听端口。
 */
public class ServerAcceptThread extends Thread {

	/** 检查服务是否已停止的间隔 */
	private static final int ACCEPT_TIMEOUT = 1000;

	private PcConnectionServer server;

	public ServerAcceptThread(PcConnectionServer server) {
		this.server = server;
		setDaemon(true);
	}

	@Override
	public void run() {
		ServerSocket serverSocket = server.getServerSocket();
		try {
			// accept wakes every second through this timeout, which is the only way the loop
			// notices markStopped; a stop can therefore take up to a second to act.
			serverSocket.setSoTimeout(ACCEPT_TIMEOUT);
			while (PcServiceState.isStarted()) {
				try {
					final Socket socket = serverSocket.accept();
					new Thread() {
						@Override
						public void run() {
							server.handle(socket);
						}
					}.start();
				} catch (SocketTimeoutException e) {
					// 超时只为再看一次服务状态
				}
			}
		} catch (IOException e) {
			LogUtil.e("ServerAcceptThread", "accept failed: " + e.getMessage());
		} finally {
			try {
				// Closing the listening socket frees the port; connections already accepted keep
				// running on their own threads.
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
