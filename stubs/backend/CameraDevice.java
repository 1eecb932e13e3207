package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the road cameras' control ports (devices that cannot be had): an RTSP port on
 * 127.0.0.1:18554 that answers each request with "RTSP/1.0 200 OK", and the HTTP control path
 * /ptz/ of the backend stand-in. Both record what the app sent.
 */
public class CameraDevice {
	public static final int RTSP_PORT = 18554;
	private final List<String> commands = new ArrayList<>();

	CameraDevice() throws IOException {
		ServerSocket server = new ServerSocket(RTSP_PORT, 10, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket socket = server.accept()) {
					answer(socket);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "camera-rtsp");
		thread.setDaemon(true);
		thread.start();
	}

	private void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		String request = in.readLine();
		int length = 0;
		for (String header; (header = in.readLine()) != null && !header.isEmpty();) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		char[] body = new char[length];
		int read = 0;
		while (read < length) {
			int n = in.read(body, read, length - read);
			if (n < 0) {
				break;
			}
			read += n;
		}
		record(request + " " + new String(body, 0, read).trim());
		OutputStream out = socket.getOutputStream();
		out.write("RTSP/1.0 200 OK\r\nCSeq: 1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	synchronized void record(String command) {
		commands.add(command);
	}

	/** What the cameras received, oldest first. */
	public synchronized List<String> commands() {
		return new ArrayList<>(commands);
	}
}
