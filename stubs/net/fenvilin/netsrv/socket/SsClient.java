/*
 * Stand-in for the vendor's socket client library (net.fenvilin.netsrv), which can't be had.
 * A small working client: each send opens a connection to this machine's loopback on the given
 * port, writes the service name and the parameter's text, and reads one answer. It fails fast
 * when nothing listens there. The peer is the rich platform stand-in, RichProduct.main.
 */
package net.fenvilin.netsrv.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class SsClient {

	private static final Map<Integer, SsClient> clients = new HashMap<Integer, SsClient>();

	private final int port;

	private SsClient(int port) {
		this.port = port;
	}

	/**
	 * @return the client of this port, one per port
	 */
	public static synchronized SsClient sharedClient(int port) {
		SsClient client = clients.get(port);
		if (client == null) {
			client = new SsClient(port);
			clients.put(port, client);
		}
		return client;
	}

	/**
	 * Sends the parameter to the service and returns the answer.
	 */
	public Object send(String service, Object param) throws Exception {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
			socket.setSoTimeout(5000);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeUTF(service);
			out.writeUTF(String.valueOf(param));
			out.flush();
			return new DataInputStream(socket.getInputStream()).readUTF();
		}
	}
}
