/*
 * Exercises the PC link over a real loopback socket: the receiver is called directly with the
 * start action, the started EchoServer intent is taken from the shadow queue and the service is
 * created, and a line written to port 10088 must come back unchanged. The stop action is then
 * delivered and, after a pause, the port must refuse connections.
 */
package com.nornenix.lifecalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nornenix.lifecalendar.connection.pc.EchoServer;
import com.nornenix.lifecalendar.connection.pc.ServiceBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

/**
 * Job: the PC connection. The start broadcast starts the echo server on port 10088, which answers
 * each line a PC sends; the stop broadcast closes the port.
 */
@RunWith(RobolectricTestRunner.class)
public class PcConnectionTest {

	@Test
	public void startBroadcastOpensTheEchoServerAndStopClosesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Android hands the broadcast to the receiver declared in the manifest.
		new ServiceBroadcastReceiver().onReceive(app, new Intent("com.nornenix.lifecalendar.NotifyServiceStart"));
		Intent start;
		do {
			start = shadowOf(app).getNextStartedService();
			assertNotNull("EchoServer not started", start);
		} while (!EchoServer.class.getName().equals(start.getComponent().getClassName()));
		// Only create is called, so the server must be listening once create returns for the
		// connect below to succeed.
		Robolectric.buildService(EchoServer.class, start).create();

		Socket pc = new Socket("127.0.0.1", 10088);
		OutputStream out = pc.getOutputStream();
		// The newline ends the line that readLine on the reply waits for; UTF-8 on both sides
		// keeps the Chinese text intact.
		out.write("同步记事\n".getBytes("UTF-8"));
		out.flush();
		BufferedReader in = new BufferedReader(new InputStreamReader(pc.getInputStream(), "UTF-8"));
		assertEquals("同步记事", in.readLine());
		pc.close();

		new ServiceBroadcastReceiver().onReceive(app, new Intent("com.nornenix.lifecalendar.NotifyServiceStop"));
		// Waits 2.5 seconds for the port to close before probing it; a slower close fails the
		// check below.
		Thread.sleep(2500);
		try {
			new Socket("127.0.0.1", 10088).close();
			fail("port 10088 still open after the stop broadcast");
		} catch (ConnectException expected) {
			// closed
		}
	}
}
