/*
 * Stand-in for class i of the location SDK (com.tencent.a.b, not in the first commit): the format
 * checks and the tables that the key check in a reads. The checks are plain; the tables hold no
 * real data (the SDK's own are not here), so nothing is decoded and no key can be made from them.
 */
package com.tencent.a.b;

final class i {
	/** Alphabet of the key's check characters: empty, the SDK's is not here. */
	static final String a = "";

	/** Checksum table: no real data. */
	static final int[] b = new int[256];

	/** Index of a character in the alphabet, -1 when it is not in it. */
	static int a(char c) {
		return a.indexOf(c);
	}

	/** Plain check of an application id: a package name such as com.example.app. */
	static boolean a(String applicationId) {
		return applicationId != null
				&& applicationId.matches("[A-Za-z_]\\w*(\\.[A-Za-z_]\\w*)+");
	}

	/** Plain check of a signature string: long enough for the 29 characters a reads. */
	static boolean b(String signature) {
		return signature != null && signature.length() >= 29;
	}
}
