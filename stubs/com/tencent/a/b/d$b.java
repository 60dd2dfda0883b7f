/*
 * Stand-in for class d$b of the location SDK (com.tencent.a.b, not in the first commit): a result of the SDK's class d that f is handed (message 2).
 * Its contents are not known; only its type is used.
 */
package com.tencent.a.b;

final class d$b {
}
