/*
 * Serializable holder of a job category's numeric id and its name.
 */
package com.calreria.wejumppro.entity;

import java.io.Serializable;

public class JobCategoryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
}
