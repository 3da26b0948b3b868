/*
 * Holds one FAQ entry as two plain strings, a sub_cat value and its description text. The
 * constructor sets both, and the setters can replace either one without any checks, so null or
 * empty values are stored as given.
 */
package com.lorsaza.sionlinewallet.Modal;

public class BeanFAQItem {
    private String sub_cat;
    private String description;

    public BeanFAQItem(String sub_cat, String description) {
        this.sub_cat = sub_cat;
        this.description = description;
    }

    public String getSub_cat() {
        return sub_cat;
    }

    public void setSub_cat(String sub_cat) {
        this.sub_cat = sub_cat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
