/*
 * Entity with a single field, the nullable row id that RecordDao reads and sets after insert.
 */
package com.calreria.wejumppro.dao;

/**
 * A row of table RECORD. Nothing reads or writes its rows; switching the server host empties the
 * table.
 */
public class Record {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
