/*
 * A Runnable that calls its owner g's access$2600 on whatever thread runs it.
 */
package com.tencent.a.b;

final class ac
  implements Runnable
{
  private g a;

  ac(g owner)
  {
    this.a = owner;
  }

  @Override
  public final void run()
  {
    g.access$2600(a);
  }
}
