/*
 * Stand-in for class e$b of the location SDK (com.tencent.a.b, not in the first commit): a location result that f is handed (message 1).
 * Its contents are not known; only its type is used.
 */
package com.tencent.a.b;

final class e$b {
}
