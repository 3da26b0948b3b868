package com.lorsaza.sionlinewallet.Modal;

/**
 * One customer care contact: the kind of contact and its address, both shown as HTML.
 */
public class BeanCustomerCareItem {
    private String type;
    private String email;

    public BeanCustomerCareItem(String type, String email) {
        this.type = type;
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }
}
