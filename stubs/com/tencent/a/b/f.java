/*
 * Stand-in for class f of the location SDK (com.tencent.a.b, not in the first commit): the owner
 * that the handler ab hands each location message to. It keeps, in order, what it is handed.
 */
package com.tencent.a.b;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

final class f {
	/** The GPS listener while GPS runs; its a() tells that a fix has come. */
	w w;
	/** State that message 256 reads: d() runs when it is 1. */
	int B;
	/** What the handler handed on, in order, as "member=value". */
	final List<String> handed = new ArrayList<String>();

	private static void take(f owner, String member, Object value) {
		owner.handed.add(member + "=" + value);
	}

	static void access$2700(f owner, String text) { take(owner, "2700", text); }
	static void access$2800(f owner, int value) { take(owner, "2800", value); }
	static void access$2900(f owner, Location location) { take(owner, "2900", location); }
	static void access$3000(f owner, d$b result) { take(owner, "3000", result); }
	static void access$3100(f owner, e$b result) { take(owner, "3100", result); }
	static void access$3200(f owner, g$b result) { take(owner, "3200", result); }
	static void access$3300(f owner, String text) { take(owner, "3300", text); }
	static void access$3700(f owner, int value) { take(owner, "3700", value); }
	static void access$3800(f owner, String text) { take(owner, "3800", text); }

	void d() { take(this, "d", null); }
	void e() { take(this, "e", null); }
}
