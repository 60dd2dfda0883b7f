/*
 * Stand-in for class g of the location SDK (com.tencent.a.b, not in the first commit): the owner
 * of the task that ac runs. It counts the runs.
 */
package com.tencent.a.b;

final class g {
	int runs;

	static void access$2600(g owner) {
		owner.runs++;
	}
}
