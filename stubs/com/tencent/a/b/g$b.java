/*
 * Stand-in for class g$b of the location SDK (com.tencent.a.b, not in the first commit): a result of the SDK's class g that f is handed (message 3).
 * Its contents are not known; only its type is used.
 */
package com.tencent.a.b;

final class g$b {
}
