/*
 * Holds one beneficiary record as twelve strings. These are card and account flags, a mobile
 * number, a balance and remaining limit, and the beneficiary's code, name, type, account number,
 * account type, IFSC and active state. All of them come in through one positional constructor and
 * are exposed through getter and setter pairs without conversion. Both adapters in this document
 * read it: the spinner adapter shows only getBeneficiaryName, while the list adapter shows the
 * name, type, account fields, IFSC, active flag and card flag.
 */
package com.lorsaza.sionlinewallet.Modal;

public class BeanViewBeneficiaryItem {

    /**
     * Flag-like values such as CardExists, ActiveCard and Active are kept as text rather than
     * booleans, so their meaning depends on the exact strings the caller stores.
     */
    private String CardExists;
    private String Mobileno;
    private String Balance;
    private String RemitLimitAvailable;
    private String ActiveCard;
    private String BeneficiaryCode;
    private String BeneficiaryName;
    private String BeneficiaryType;
    private String AccountNumber;
    private String AccountType;
    private String IFSC;
    private String Active;

    /**
     * The twelve String parameters are positional. IFSC is the only parameter that shares its
     * field's name, which is why that one assignment needs the this. prefix.
     */
    public BeanViewBeneficiaryItem(String cardExists, String mobileno, String balance, String remitLimitAvailable,
                                   String activeCard, String beneficiaryCode, String beneficiaryName, String beneficiaryType,
                                   String accountNumber, String accountType, String IFSC, String active) {
        CardExists = cardExists;
        Mobileno = mobileno;
        Balance = balance;
        RemitLimitAvailable = remitLimitAvailable;
        ActiveCard = activeCard;
        BeneficiaryCode = beneficiaryCode;
        BeneficiaryName = beneficiaryName;
        BeneficiaryType = beneficiaryType;
        AccountNumber = accountNumber;
        AccountType = accountType;
        this.IFSC = IFSC;
        Active = active;
    }

    public String getCardExists() {
        return CardExists;
    }

    public void setCardExists(String cardExists) {
        CardExists = cardExists;
    }

    public String getMobileno() {
        return Mobileno;
    }

    public void setMobileno(String mobileno) {
        Mobileno = mobileno;
    }

    /**
     * Balance and RemitLimitAvailable are returned as text, so any numeric comparison must parse
     * them first.
     */
    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getRemitLimitAvailable() {
        return RemitLimitAvailable;
    }

    public void setRemitLimitAvailable(String remitLimitAvailable) {
        RemitLimitAvailable = remitLimitAvailable;
    }

    public String getActiveCard() {
        return ActiveCard;
    }

    public void setActiveCard(String activeCard) {
        ActiveCard = activeCard;
    }

    public String getBeneficiaryCode() {
        return BeneficiaryCode;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        BeneficiaryCode = beneficiaryCode;
    }

    /**
     * The list adapter takes the first character of this value for its badge, so a name stored
     * here must be non-empty.
     */
    public String getBeneficiaryName() {
        return BeneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        BeneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryType() {
        return BeneficiaryType;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        BeneficiaryType = beneficiaryType;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    public String getIFSC() {
        return IFSC;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }
}
