package com.lorsaza.sionlinewallet.Modal;

/**
 * One operator in a recharge or bill spinner: its name, the code sent with the recharge, the URL
 * of its logo and its type, all kept as given.
 */
public class BeanRechargeOperator {
    private String operator;
    private String operator_code;
    private String logo;
    private String operator_type;

    public BeanRechargeOperator(String operator, String operator_code, String logo, String operator_type) {
        this.operator = operator;
        this.operator_code = operator_code;
        this.logo = logo;
        this.operator_type = operator_type;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperator_code() {
        return operator_code;
    }

    public String getLogo() {
        return logo;
    }
}
