/*
 * Immutable holder for one bank account card: six strings fixed by the constructor and read back
 * through getters.
 */
package com.lorsaza.sionlinewallet.Modal;

/**
 * One bank account card: account holder, bank, branch, account number, IFSC code and the URL of
 * the bank's logo.
 */
public class BeanBankAccountItemClass {
    private String company_name;
    private String bank_name;
    private String branch;
    private String account_number;
    private String ifsc_code;
    private String image;

    /**
     * All six parameters are Strings, so the compiler cannot catch swapped arguments; the order is
     * holder, bank, branch, account number, IFSC code, image.
     */
    public BeanBankAccountItemClass(String company_name, String bank_name, String branch,
                                    String account_number, String ifsc_code, String image) {
        this.company_name = company_name;
        this.bank_name = bank_name;
        this.branch = branch;
        this.account_number = account_number;
        this.ifsc_code = ifsc_code;
        this.image = image;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBranch() {
        return branch;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getImage() {
        return image;
    }
}
