/*
 * Stand-in for the EMS web service that the app talks to: the POST service behind emsServiceUrl
 * and handleUserUrl (the lists, the feed contents, registration and the user check) and the plain
 * files behind smsGPSNumberUrl, aboutUrl, aboutAppUrl and eventsUrl. The real service can't be
 * had; this one answers from the files in its data directory and keeps the users' states in a
 * java.util.Properties file (udid=state, the ordinal of UserState: 0 none, 1 pending, 2 granted,
 * 3 blocked), read again on each request so that it can be edited by hand.
 *
 * Runs by hand from the repository root: java stubs/server/java/emsservice/EmsService.java [usersFile]
 */
package emsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class EmsService {

	public static final int PORT = 18642;

	private static final List<String> LISTS = List.of("emergencies", "cases", "hospitals", "staff", "feeds", "ekg");
	private static final List<String> REGISTER_FIELDS = List.of("firstname", "lastname", "phone", "mail",
			"organisation", "certification", "stateValue", "countyValue", "udid");

	private final HttpServer server;
	private final File dataDir;
	private final File usersFile;

	private EmsService(HttpServer server, File dataDir, File usersFile) {
		this.server = server;
		this.dataDir = dataDir;
		this.usersFile = usersFile;
	}

	public static EmsService start(int port, File dataDir, File usersFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		EmsService service = new EmsService(server, dataDir, usersFile);
		server.createContext("/", service::handle);
		server.start();
		return service;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		File users = (args.length > 0) ? new File(args[0])
				: new File(System.getProperty("java.io.tmpdir"), "ems-users.properties");
		start(PORT, new File("stubs/server/data"), users);
		System.out.println("EMS service stand-in listening on http://localhost:" + PORT + "/ (users file " + users + ")");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if (ex.getRequestMethod().equalsIgnoreCase("POST")) {
				post(ex);
			} else {
				sendFile(ex, ex.getRequestURI().getPath().substring(1));
			}
		} finally {
			ex.close();
		}
	}

	private void post(HttpExchange ex) throws IOException {
		Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String task = form.getOrDefault("task", "");
		if (LISTS.contains(task)) {
			sendFile(ex, task + ".xml");
		} else if (task.equals("feedContent")) {
			sendFile(ex, "feed" + form.getOrDefault("fid", "") + ".html");
		} else if (task.equals("register")) {
			send(ex, 200, "text/plain; charset=UTF-8", register(form));
		} else if (task.equals("check")) {
			String udid = form.getOrDefault("udid", "");
			send(ex, 200, "text/plain; charset=UTF-8", loadUsers().getProperty(udid, "0"));
		} else {
			send(ex, 400, "text/plain; charset=UTF-8", "Unknown task");
		}
	}

	private synchronized String register(Map<String, String> form) throws IOException {
		for (String field : REGISTER_FIELDS) {
			if (form.getOrDefault(field, "").trim().isEmpty()) {
				return "Missing data";
			}
		}
		Properties users = loadUsers();
		users.setProperty(form.get("udid"), "1");
		try (OutputStream out = new FileOutputStream(usersFile)) {
			users.store(out, "EMS users: udid=state (0 none, 1 pending, 2 granted, 3 blocked)");
		}
		return "Mail sent";
	}

	private synchronized Properties loadUsers() throws IOException {
		Properties users = new Properties();
		if (usersFile.isFile()) {
			try (InputStream in = new FileInputStream(usersFile)) {
				users.load(in);
			}
		}
		return users;
	}

	private void sendFile(HttpExchange ex, String name) throws IOException {
		File file = new File(dataDir, name);
		if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
			send(ex, 404, "text/plain; charset=UTF-8", "");
			return;
		}
		String type = name.endsWith(".xml") ? "text/xml" : name.endsWith(".html") ? "text/html" : "text/plain";
		send(ex, 200, type + "; charset=UTF-8", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = (eq < 0) ? pair : pair.substring(0, eq);
			String value = (eq < 0) ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}
}
