package com.lorsaza.sionlinewallet.NavgationDrawerUtils;

/**
 * One row of the navigation drawer: its title, and whether it carries a notification mark.
 */
public class NavDrawerItem {
    private boolean showNotify;
    private String title;

    public NavDrawerItem(boolean showNotify, String title) {
        this.showNotify = showNotify;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
