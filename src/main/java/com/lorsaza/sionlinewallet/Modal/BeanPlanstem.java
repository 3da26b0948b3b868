/*
 * Pairs an Operator name with a comission value, both kept as strings with no parsing or checks. A
 * value such as "2.5" stays text, so any arithmetic on it is left to the caller.
 */
package com.lorsaza.sionlinewallet.Modal;

public class BeanPlanstem {

    private String Operator;
    private String comission;

    public BeanPlanstem(String operator, String comission) {
        Operator = operator;
        this.comission = comission;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getComission() {
        return comission;
    }

    public void setComission(String comission) {
        this.comission = comission;
    }
}
