package com.lorsaza.sionlinewallet.Modal;

/**
 * One state in the sign-up state spinner: the state's name and the id sent when its cities are
 * asked for.
 */
public class BeanStateClass {
    private String name;
    private String id;

    public BeanStateClass(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
