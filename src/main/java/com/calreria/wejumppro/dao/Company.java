/*
 * Plain entity that CompanyDao writes to and reads from a COMPANY row. id is the nullable row key,
 * and the other fields map one-to-one to the CPID, CPNAME, CPEMAIL and CPMATCH columns.
 */
package com.calreria.wejumppro.dao;

/**
 * A company of table COMPANY, as the company search lists it. position is not stored: the
 * CompanyList response carries its isAdd flag there.
 */
public class Company {

    /**
     * Null until the row is inserted. CompanyDao then sets it from the new row id.
     */
    private Long id;
    private int cpid;
    private String cpname;
    private String cpemail;
    private String cpmatch;
    /**
     * Public and outside the DAO's column list, so it is never saved and is 0 on every entity the
     * DAO loads.
     */
    public int position;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCpid() {
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getCpemail() {
        return cpemail;
    }

    public void setCpemail(String cpemail) {
        this.cpemail = cpemail;
    }

    public String getCpmatch() {
        return cpmatch;
    }

    public void setCpmatch(String cpmatch) {
        this.cpmatch = cpmatch;
    }
}
