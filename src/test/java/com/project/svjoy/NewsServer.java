package com.project.svjoy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ContentHandler;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the news server replacement (node stubs/server/server.js) on a free loopback
 * port for the whole JVM and points the svjoy.server setting at it. The process is kept in the
 * system properties so that every Robolectric sandbox sees the same one; stop() and start() restart
 * it on the same port with its state seeded afresh.
 */
public final class NewsServer {
	/**
	 * The process sits in the system properties, not in a static field, because each Robolectric
	 * sandbox loads this class anew while System is shared by them all.
	 */
	private static final String KEY = "svjoy.server.process";

	public static synchronized void start() throws Exception {
		androidContentHandlers();
		Process running = (Process) System.getProperties().get(KEY);
		// A live process means an earlier test or another sandbox already started it, so the JVM
		// keeps one server.
		if (running != null && running.isAlive()) {
			return;
		}
		String url = System.getProperty("svjoy.server");
		int port;
		if (url == null) {
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
		} else {
			port = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
		}
		Process process = new ProcessBuilder("node", "stubs/server/server.js", String.valueOf(port))
				.redirectErrorStream(true).start();
		// Blocks until the server prints its first line or exits; that line must contain
		// "listening".
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		if (line == null || !line.contains("listening")) {
			throw new IllegalStateException("news server did not start: " + line);
		}
		// running is null only on the first start, since stop() leaves the dead process in the
		// properties; so the hook is added once per JVM.
		if (running == null) {
			Runtime.getRuntime().addShutdownHook(new Thread(NewsServer::destroy));
		}
		System.getProperties().put(KEY, process);
		System.setProperty("svjoy.server", "http://127.0.0.1:" + port);
	}

	/**
	 * The host's part: on Android, URLConnection.getContent() answers a picture as its InputStream
	 * (NewsDetail reads the Weibo share picture so); the JVM answers an AWT image source. Set once
	 * for the JVM.
	 */
	private static void androidContentHandlers() {
		// put returns the old value, null only on the first call;
		// URLConnection.setContentHandlerFactory throws an Error if set twice in one JVM.
		if (System.getProperties().put("svjoy.contenthandlers", Boolean.TRUE) == null) {
			URLConnection.setContentHandlerFactory(mimetype -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		}
	}

	/** a fresh server: state seeded again from data.json */
	public static void restart() throws Exception {
		stop();
		start();
	}

	public static synchronized void stop() throws Exception {
		Process process = (Process) System.getProperties().get(KEY);
		if (process != null) {
			process.destroyForcibly();
			// Waits for the exit so the port is free before start() binds it again.
			process.waitFor();
		}
	}

	/** holds (true) or lets go (false) the server's answers, as a slow network would */
	public static void hold(boolean hold) throws Exception {
		Process process = (Process) System.getProperties().get(KEY);
		// SIGSTOP freezes node: connections stay open but get no answer until SIGCONT. Needs
		// start() first and a kill command on the PATH.
		new ProcessBuilder("kill", hold ? "-STOP" : "-CONT", String.valueOf(process.pid())).start().waitFor();
	}

	private static void destroy() {
		Process process = (Process) System.getProperties().get(KEY);
		if (process != null) {
			process.destroyForcibly();
		}
	}

	/** idles the main looper until the condition holds; the app's own threads are real */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 15 seconds. Each pass idles the main looper so that work posted to it by
		// the app's threads runs; the 20 ms sleep lets those threads go on.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
