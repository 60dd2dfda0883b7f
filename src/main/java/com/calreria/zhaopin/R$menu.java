/*
 * Holds the single menu resource ID, main, as an int constant.
 */
package com.calreria.zhaopin;

public final class R$menu {
    public static final int main = 0x7f0d0000;
}
