package ads.util;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Sends one JSON request as a text line to the ad server at "host:port" and hands the reply line
 * to the handler, which closes the session. An unreachable server means no ads.
 */
public class HttpTask extends Thread {
	private final String address;
	private final String json;
	private final IoHandler handler;

	public HttpTask(String address, String json, IoHandler handler) {
		this.address = address;
		this.json = json;
		this.handler = handler;
	}

	@Override
	public void run() {
		// For "server:5000" the host is "server" and the port is 5000.
		int colon = address.lastIndexOf(':');
		NioSocketConnector connector = new NioSocketConnector();
		TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8);
		// a list of ads is one line, longer than MINA's default limit of 1024
		codec.setDecoderMaxLineLength(Integer.MAX_VALUE);
		// The text-line codec makes each write one line and each line received one message.
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		connector.setHandler(handler);
		try {
			// Each request opens its own connection and its own connector.
			ConnectFuture future = connector.connect(new InetSocketAddress(address.substring(0, colon),
					Integer.parseInt(address.substring(colon + 1))));
			// getSession throws RuntimeIoException when the connect failed, which the catch below
			// turns into no ads.
			IoSession session = future.awaitUninterruptibly().getSession();
			// Sent only once the connection is up.
			session.write(json);
			// Blocks this thread until the handler closes the session.
			session.getCloseFuture().awaitUninterruptibly();
		} catch (RuntimeIoException e) {
			e.printStackTrace();
		} finally {
			// Frees the connector's I/O threads on every path, failure included.
			connector.dispose();
		}
	}
}
