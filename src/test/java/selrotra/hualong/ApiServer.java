/*
 * Starts the Python API stub once per JVM and reads its port from the first line it prints. It
 * then routes every plain-http request from the app through the stub by setting the JVM proxy
 * properties. A daemon thread collects each later output line, and requests filters those lines by
 * call name. post and logIn drive the stub directly, waitFor lets main-looper work catch up, and
 * offline and online move the proxy away from the stub and back.
 */
package selrotra.hualong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import selrotra.hualong.utils.ColumValue;
import selrotra.hualong.utils.URLS;

/** Test helper: runs stubs/api_server.py once, points the JVM's HTTP proxy at it and records what it receives. */
public final class ApiServer {
	private static Process process;
	private static int port;
	private static final List<String> requests = new ArrayList<String>();
	/**
	 * Maps each phone to its token for the whole JVM, so each phone asks for a code only once.
	 */
	private static final Map<String, String> tokens = new HashMap<String, String>();

	public static synchronized void start() throws Exception {
		if (process != null) {
			return;
		}
		process = new ProcessBuilder("python3", "stubs/api_server.py", "--port", "0").start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		// Port 0 lets the system choose the port. The stub's first line must read PORT followed by
		// the number; for example, PORT 5123 gives 5123.
		port = Integer.parseInt(out.readLine().substring("PORT ".length()));
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					// The reader thread and the test threads share this list, so every access
					// holds its lock.
					synchronized (requests) {
						requests.add(line);
					}
				}
			} catch (Exception e) {
				// server gone
			}
		});
		reader.setDaemon(true);
		reader.start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		online();
	}

	private static void useProxyPort(int p) {
		// HttpURLConnection reads these properties for http URLs, so app calls reach the stub
		// whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(p));
	}

	public static void online() {
		useProxyPort(port);
	}

	/** Points the proxy at a port that nothing listens on, so that requests get no answer. */
	public static void offline() throws Exception {
		// Binding port 0 finds a free port, and closing the socket on leaving this block leaves
		// that port free.
		try (ServerSocket socket = new ServerSocket(0)) {
			useProxyPort(socket.getLocalPort());
		}
	}

	/** Lines "name param" the server printed for the calls it received. */
	public static List<String> requests(String name) {
		List<String> found = new ArrayList<String>();
		synchronized (requests) {
			for (String line : requests) {
				// The trailing space stops one name from matching a longer one. A line
				// "uploadRecord {...}" matches uploadRecord but not upload, and yields {...}.
				if (line.startsWith(name + " ")) {
					found.add(line.substring(name.length() + 1));
				}
			}
		}
		return found;
	}

	/** Runs the main looper until the condition holds, so that answers posted from other threads arrive. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Idles once before the first check, then polls every 20 ms until the 10-second deadline.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Posts one call to the server as the app does and answers its JSON. */
	public static JSONObject post(String url, String param) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput turns the call into a POST; the body is a form with a fixed accesstoken and
		// the JSON param URL-encoded.
		conn.setDoOutput(true);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(("accesstoken=t&param=" + URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
			return new JSONObject(in.readLine());
		}
	}

	/** Logs the phone in once per run (codes are limited per day) and stores it as LoginActivity does. */
	public static String logIn(Context context, String phone) throws Exception {
		start();
		String token = tokens.get(phone);
		if (token == null) {
			// The stub returns the SMS code itself in resultInfo, and that code then goes with the
			// phone to getToken.
			String code = post(URLS.sendMsgCode, "{\"uid\":\"" + phone + "\"}").getString("resultInfo");
			token = post(URLS.getToken, "{\"uid\":\"" + phone + "\",\"authCode\":\"" + code + "\"}")
					.getString("resultInfo");
			tokens.put(phone, token);
		}
		// Writes the token, the phone and the login flag on every call, including when the token
		// came from the map.
		ColumValue value = new ColumValue(context);
		value.setToken(token);
		value.setDianHua(phone);
		value.setIsLogin(true);
		return token;
	}
}
