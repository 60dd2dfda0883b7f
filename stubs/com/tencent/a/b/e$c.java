/*
 * Stand-in for class e$c of the location SDK (com.tencent.a.b, not in the first commit): the
 * callback that e's start a(e$c, Context) is given and keeps. None of its members is called.
 */
package com.tencent.a.b;

public interface e$c {
}
