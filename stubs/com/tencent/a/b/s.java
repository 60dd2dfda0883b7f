/*
 * Stand-in for class s of the location SDK (com.tencent.a.b, not in the first commit): the
 * verifier of an application id with its signature string that the key check in a asks. Without
 * the SDK's data it cannot verify a pair, so it refuses every one.
 */
package com.tencent.a.b;

final class s {
	s(a owner, byte unused) {
	}

	boolean a(String applicationId, String signature) {
		return false;
	}
}
