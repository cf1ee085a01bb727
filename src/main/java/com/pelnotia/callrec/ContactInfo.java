package com.pelnotia.callrec;

import java.io.Serializable;

/**
 * Serializable so a list of contacts can travel as an Intent extra.
 */
public class ContactInfo implements Serializable {
    private String name;
    private String number;
    /**
     * Starts as null, not false. Callers that unbox it need it set first.
     */
    private Boolean selected;

    public ContactInfo() {
        this.name = null;
        this.number = null;
    }

    public Boolean isSelected() {
        return this.selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setName(String sname) {
        this.name = sname;
    }

    public String getName() {
        return this.name;
    }

    public void setNumber(String snumber) {
        this.number = snumber;
    }

    public String getNumber() {
        return this.number;
    }
}
