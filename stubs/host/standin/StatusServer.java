/*
 * Stand-in for the status page server that NetCheck reads (tests and the start only): a small
 * HTTP server on this machine that answers the page and the picture it is given. NetCheck's fixed
 * address is pointed at it as at a proxy (http.proxyHost and http.proxyPort), so no code changes.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class StatusServer implements AutoCloseable {

	private final HttpServer server;

	/** Serves page at every path but picturePath, which answers picture. */
	public StatusServer(String page, String picturePath, byte[] picture) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			boolean pic = exchange.getRequestURI().getPath().equals(picturePath);
			byte[] body = pic ? picture : page.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", pic ? "image/png" : "text/html");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Override
	public void close() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
