/*
 * Stand-in for the ad server, which this project does not have (see README). It listens on
 * 127.0.0.1 and answers each MethodCall line of the ads part: 100 with the JSON list of the ads
 * in the JSON file given at its start, or "none" when it holds none; 200 with the next of those
 * ads in turn, or "none".
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=adserver.AdServer -Dexec.args="ADS.json [PORT]"
 * PORT defaults to the one in the manifest's ad_server setting.
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class AdServer extends IoHandlerAdapter {

	/** The port of the ad_server setting in AndroidManifest.xml. */
	public static final int PORT = 47806;

	private final JsonArray ads;
	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
	private int next = 0;

	private AdServer(JsonArray ads) {
		this.ads = ads;
	}

	/** Serves the ads of the file (a JSON list of DownloadBean) on 127.0.0.1:port. */
	public static AdServer start(File file, int port) throws IOException {
		JsonArray ads;
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			ads = JsonParser.parseReader(reader).getAsJsonArray();
		}
		AdServer server = new AdServer(ads);
		TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8);
		codec.setDecoderMaxLineLength(Integer.MAX_VALUE);
		server.acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		server.acceptor.setHandler(server);
		server.acceptor.setReuseAddress(true);
		server.acceptor.bind(new InetSocketAddress("127.0.0.1", port));
		return server;
	}

	public void stop() {
		acceptor.unbind();
		acceptor.dispose(true);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		int method = JsonParser.parseString((String) message).getAsJsonObject().get("method").getAsInt();
		session.write(answer(method));
	}

	private synchronized String answer(int method) {
		if (ads.size() == 0) {
			return "none";
		}
		if (method == 100) {
			return ads.toString();
		}
		if (method == 200) {
			String ad = ads.get(next).toString();
			next = (next + 1) % ads.size();
			return ad;
		}
		return "none";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
		start(new File(args[0]), port);
		System.out.println("ad server on 127.0.0.1:" + port);
	}
}
