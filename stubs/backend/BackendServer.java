package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the traffic app's servers (the product's backend, which cannot be had), on
 * 127.0.0.1:18080. It answers the app's XML requests posted to /mobile and /bop, the weather
 * service's path /onebox/weather/query (runs route the weather host here as an HTTP proxy), images
 * under /img/, camera controls under /ptz/ (see CameraDevice) and plain pages elsewhere. Run it
 * alone with {@code java -cp target/classes backend.BackendServer}; the launcher and the tests
 * start it in process.
 */
public class BackendServer {
	public static final int PORT = 18080;
	private static BackendServer running;
	private final HttpServer server;
	private volatile Backend backend;
	private final CameraDevice camera;

	private BackendServer(int port) throws IOException {
		backend = new Backend("http://127.0.0.1:" + port);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		camera = new CameraDevice();
	}

	/** Starts the server once; later calls return the running one. */
	public static synchronized BackendServer start() {
		if (running == null) {
			try {
				running = new BackendServer(PORT);
			} catch (IOException e) {
				throw new IllegalStateException("port " + PORT + " or " + CameraDevice.RTSP_PORT + " is taken", e);
			}
		}
		return running;
	}

	public Backend backend() {
		return backend;
	}

	public CameraDevice camera() {
		return camera;
	}

	/** Drops every change since the start, as a fresh server would. */
	public Backend reset() {
		backend = new Backend("http://127.0.0.1:" + PORT);
		return backend;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (exchange.getRequestMethod().equals("POST") && (path.equals("/mobile") || path.equals("/bop"))) {
				String xml = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				send(exchange, "text/xml; charset=UTF-8", backend.handle(new Request(xml)).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/onebox/weather/query")) {
				String city = query(exchange, "cityname");
				send(exchange, "application/json; charset=UTF-8", backend.weather(city).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/ptz/")) {
				camera.record("GET " + exchange.getRequestURI());
				send(exchange, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				send(exchange, "image/png", image(path));
			} else {
				send(exchange, "text/html; charset=UTF-8", ("<html><body><h3>" + Reply.escape(path)
						+ "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String query(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals(name) && kv.length > 1) {
				return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/** A plain picture whose colour follows from its name. */
	private static byte[] image(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		send(exchange, 200, type, body);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("backend stand-in on http://127.0.0.1:" + PORT + " (texts are logged to target/sms.log)");
	}
}
