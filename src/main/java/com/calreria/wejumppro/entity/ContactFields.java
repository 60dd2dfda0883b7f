/*
 * Mutable holder for a contact's name, phone, address and email, all null at first.
 */
package com.calreria.wejumppro.entity;

public class ContactFields {
    public String name;
    public String phone;
    public String address;
    public String email;
}
