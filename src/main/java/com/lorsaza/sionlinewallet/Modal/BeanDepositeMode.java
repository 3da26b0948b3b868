package com.lorsaza.sionlinewallet.Modal;

/**
 * One entry of the bank deposit spinners: the name shown and the short code sent with the deposit
 * (a bank's alias or a deposit mode's short code).
 */
public class BeanDepositeMode {
    private String name;
    private String shortcode;

    public BeanDepositeMode(String name, String shortcode) {
        this.name = name;
        this.shortcode = shortcode;
    }

    public String getName() {
        return name;
    }

    public String getShortcode() {
        return shortcode;
    }
}
