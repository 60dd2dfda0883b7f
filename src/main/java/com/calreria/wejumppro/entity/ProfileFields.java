/*
 * Mutable holder for a profile's name, position, phone and email, all null at first.
 */
package com.calreria.wejumppro.entity;

public class ProfileFields {
    public String name;
    public String position;
    public String phone;
    public String email;
}
