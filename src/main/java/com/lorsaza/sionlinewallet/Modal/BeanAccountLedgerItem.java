/*
 * Immutable record of one statement row: the constructor stores fifteen strings and only getters
 * follow, so changing a value means building a new item.
 */
package com.lorsaza.sionlinewallet.Modal;

/**
 * One account statement entry. Every value is kept as a String exactly as received; the adapter
 * treats the text "null" as no value.
 */
public class BeanAccountLedgerItem {
    private String product;
    private String refnumber;
    private String amount;
    /**
     * Credit and debit are separate strings; nothing here parses them or checks that only one of
     * them is set.
     */
    private String credit;
    private String debit;
    private String remark;
    /**
     * Opening and closing balances are stored as received, so a caller must parse them before
     * doing any arithmetic.
     */
    private String open_bal;
    private String close_bal;
    private String common_date;
    /**
     * The date is held both whole, as common_date, and split into day, year and month.
     */
    private String day;
    private String year;
    private String month;
    private String status;
    private String operator;
    private String mobile_number;

    /**
     * All fifteen parameters are Strings in the order of the only caller; note that year comes
     * before month.
     */
    public BeanAccountLedgerItem(String product, String refnumber, String amount, String credit, String debit,
                                 String remark, String open_bal, String close_bal, String common_date,
                                 String day, String year, String month, String status, String operator,
                                 String mobile_number) {
        // Each argument goes to the field of the same name; since every parameter is a String, a
        // caller passing values in another order swaps them without any compile error.
        this.product = product;
        this.refnumber = refnumber;
        this.amount = amount;
        this.credit = credit;
        this.debit = debit;
        this.remark = remark;
        this.open_bal = open_bal;
        this.close_bal = close_bal;
        this.common_date = common_date;
        this.day = day;
        this.year = year;
        this.month = month;
        this.status = status;
        this.operator = operator;
        this.mobile_number = mobile_number;
    }

    public String getProduct() {
        return product;
    }

    public String getRefnumber() {
        return refnumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getRemark() {
        return remark;
    }

    public String getOpen_bal() {
        return open_bal;
    }

    public String getClose_bal() {
        return close_bal;
    }

    public String getDay() {
        return day;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getStatus() {
        return status;
    }

    public String getOperator() {
        return operator;
    }

    public String getMobile_number() {
        return mobile_number;
    }
}
