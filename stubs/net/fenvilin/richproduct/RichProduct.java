/*
 * Stand-in for the vendor's rich platform (the launcher that starts the product and follows its
 * start-up), which can't be had. platformPort is a setting (system property
 * richproduct.platformPort); main runs a tiny platform on that port of this machine's loopback
 * that prints each message it receives and answers "ok".
 */
package net.fenvilin.richproduct;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RichProduct {

	public static int platformPort = Integer.getInteger("richproduct.platformPort", 17391);

	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(platformPort, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("rich platform listening on " + server.getLocalSocketAddress());
			while (true) {
				try (Socket socket = server.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					String service = in.readUTF();
					String message = in.readUTF();
					System.out.println(service + ": " + message);
					DataOutputStream out = new DataOutputStream(socket.getOutputStream());
					out.writeUTF("ok");
					out.flush();
				} catch (Exception e) {
					System.out.println("bad message: " + e);
				}
			}
		}
	}
}
