/*
 * Holds one transaction report row as thirteen strings, all supplied together through the
 * constructor and read or replaced one by one through getters and setters. Every value stays text,
 * including amount and the date parts, so sorting or summing needs the caller to parse it. The
 * date is carried twice, as common_date and as separate day, month and year strings, and nothing
 * here keeps the two forms in agreement.
 */
package com.lorsaza.sionlinewallet.Modal;

public class BeanTransatctioReportItem {
    private String operator_name;
    private String mobile_number;
    private String amount;
    private String refnumber;
    private String status;
    private String type;
    private String recharge_type;
    private String retresponse;
    private String recharge_id;

    /**
     * These day, month and year accessors appear before their fields are declared, which Java
     * allows because field order in a class body does not limit access from methods.
     */
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * common_date is stored as given, and day, month and year are independent values, so changing
     * one through its setter does not update the others.
     */
    private String common_date;
    private String day;
    private String month;
    private String year;

    /**
     * All thirteen arguments are positional Strings, so the compiler cannot catch two swapped
     * values. Call sites must follow this exact order, with the three date parts last.
     */
    public BeanTransatctioReportItem(String operator_name, String mobile_number, String amount, String refnumber,
                                     String status, String type, String recharge_type, String retresponse,
                                     String recharge_id, String common_date,String day,String month,String year) {
        this.operator_name = operator_name;
        this.mobile_number = mobile_number;
        this.amount = amount;
        this.refnumber = refnumber;
        this.status = status;
        this.type = type;
        this.recharge_type = recharge_type;
        this.retresponse = retresponse;
        this.recharge_id = recharge_id;
        this.common_date = common_date;
        this.day=day;
        this.month=month;
        this.year=year;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    /**
     * amount comes back as the raw text it was given, so callers that compare or total amounts
     * must parse it and handle non-numeric input themselves.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRefnumber() {
        return refnumber;
    }

    public void setRefnumber(String refnumber) {
        this.refnumber = refnumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(String recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getRetresponse() {
        return retresponse;
    }

    public void setRetresponse(String retresponse) {
        this.retresponse = retresponse;
    }

    public String getRecharge_id() {
        return recharge_id;
    }

    public void setRecharge_id(String recharge_id) {
        this.recharge_id = recharge_id;
    }

    public String getCommon_date() {
        return common_date;
    }

    public void setCommon_date(String common_date) {
        this.common_date = common_date;
    }
}
