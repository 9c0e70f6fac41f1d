package com.flurry.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK, which has no service here: the session, its properties and its
 * events are kept in memory and sent nowhere.
 */
public final class a {
	/** One logged event with its parameters. */
	public static final class Event {
		public final String name;
		public final Map<String, String> params;

		Event(String name, Map<String, String> params) {
			this.name = name;
			this.params = params;
		}
	}

	private static boolean active;
	private static final Map<String, String> properties = new HashMap<>();
	private static final List<Event> events = new ArrayList<>();

	/** Starts a new session, which forgets the last one's record, and tells the listener. */
	public static synchronized void startSession(b listener) {
		active = true;
		properties.clear();
		events.clear();
		if (listener != null) {
			listener.a();
		}
	}

	/** Whether a session is active. */
	public static synchronized boolean a() {
		return active;
	}

	/** Sets a session property. */
	public static synchronized void a(String key, String value) {
		properties.put(key, value);
	}

	/** Logs an event while a session is active. */
	public static synchronized void a(String name, Map<String, String> params) {
		if (active) {
			events.add(new Event(name, new HashMap<>(params)));
		}
	}

	/** Ends the session. */
	public static synchronized void b() {
		active = false;
	}

	public static synchronized List<Event> events() {
		return Collections.unmodifiableList(new ArrayList<>(events));
	}
}
