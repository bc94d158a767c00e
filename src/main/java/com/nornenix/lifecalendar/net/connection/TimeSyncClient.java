/*
 * Sets the device clock from a network time server. syncTime starts a new thread that calls
 * requestTime, which sends one SNTP client packet over UDP and turns the reply's transmit
 * timestamp into Unix milliseconds. setSystemTime then writes a date command to a root shell.
 * Nothing is returned to the caller, and every failure ends in a log line with the clock left
 * unchanged.
 */
package com.nornenix.lifecalendar.net.connection;

import android.content.Context;

import com.nornenix.riliframwork.utils.LogUtil;

import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网络校时：用SNTP向时间服务器取当前时间，再通过ROOT权限（su）设置系统时间。
 * 在后台线程中执行，失败时只记日志。
 */
public class TimeSyncClient {

	/** 时间服务器 */
	private static final String TIME_HOST = "ntp.calendar-sync.example";
	private static final int TIME_PORT = 123;
	private static final int TIME_OUT = 3000;
	/** 1900-01-01 到 1970-01-01 的秒数 */
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	public static void syncTime(final Context context) {
		new Thread() {
			@Override
			public void run() {
				// A result of 0 or less means the request failed, so the clock is not touched.
				long time = requestTime();
				if (time > 0) {
					setSystemTime(time);
				}
			}
		}.start();
	}

	/**
	 * SNTP请求，返回服务器时间（毫秒），失败返回 -1
	 */
	static long requestTime() {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			// After 3000 ms receive throws instead of blocking the thread forever, and the method
			// then returns -1.
			socket.setSoTimeout(TIME_OUT);
			byte[] buffer = new byte[48];
			buffer[0] = 0x1B; // LI=0, VN=3, Mode=3(客户端)
			InetAddress address = InetAddress.getByName(TIME_HOST);
			long requestTime = System.currentTimeMillis();
			socket.send(new DatagramPacket(buffer, buffer.length, address, TIME_PORT));
			// The reply is read into the same 48-byte buffer, overwriting the request bytes.
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTime = System.currentTimeMillis();
			// 传送时间戳（Transmit Timestamp）位于第40字节
			long seconds = readUnsigned32(buffer, 40);
			long fraction = readUnsigned32(buffer, 44);
			// The fraction counts units of 1/2^32 s, so 0x80000000 gives 500 ms; multiplying
			// before dividing keeps precision and still fits in a long. Seconds of OFFSET+10 with
			// fraction 0 give 10000 ms.
			long serverTime = (seconds - OFFSET_1900_TO_1970) * 1000L + fraction * 1000L / 0x100000000L;
			// 加上单程网络延时
			return serverTime + (responseTime - requestTime) / 2;
		} catch (Exception e) {
			LogUtil.e("TimeSyncClient", "time sync failed: " + e.getMessage());
			return -1;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	private static long readUnsigned32(byte[] buf, int offset) {
		// Builds a big-endian unsigned value; masking each byte with 0xFFL stops sign extension,
		// so FF FF FF FF gives 4294967295 rather than -1.
		return ((buf[offset] & 0xFFL) << 24) | ((buf[offset + 1] & 0xFFL) << 16)
				| ((buf[offset + 2] & 0xFFL) << 8) | (buf[offset + 3] & 0xFFL);
	}

	/**
	 * 通过su设置系统时间
	 */
	private static void setSystemTime(long time) {
		Process process = null;
		try {
			// Formatted in the device's default time zone as yyyyMMdd.HHmmss for date -s.
			String date = new SimpleDateFormat("yyyyMMdd.HHmmss", Locale.US).format(new Date(time));
			process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("date -s " + date + "\n");
			os.writeBytes("exit\n");
			os.flush();
			// Blocks until the shell has run both commands and exited; the finally block then
			// destroys the process.
			process.waitFor();
		} catch (Exception e) {
			LogUtil.e("TimeSyncClient", "set time failed: " + e.getMessage());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}
}
