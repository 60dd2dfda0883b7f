/*
 * Holds a single public name string, null until assigned.
 */
package com.calreria.wejumppro.entity;

public class NameHolder{
    public String name;
}
