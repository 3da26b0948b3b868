package com.lorsaza.sionlinewallet.Modal;

/**
 * One SMS code row: the operator, its long code, its short code and the service type. The long
 * code comes before the short code in the constructor.
 */
public class BeanSmsCodeItem {
    private String operator;
    private String long_code;
    private String short_code;
    private String type;

    public BeanSmsCodeItem(String operator, String long_code, String short_code, String type) {
        this.operator = operator;
        this.long_code = long_code;
        this.short_code = short_code;
        this.type = type;
    }

    public String getOperator() {
        return operator;
    }

    public String getLong_code() {
        return long_code;
    }

    public String getShort_code() {
        return short_code;
    }
}
