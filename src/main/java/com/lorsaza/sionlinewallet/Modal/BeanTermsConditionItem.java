/*
 * Carries an email_subject and a proposal_text string side by side. The constructor fills both,
 * and each has a getter and a setter with no validation, so nulls are stored exactly as passed.
 */
package com.lorsaza.sionlinewallet.Modal;

public class BeanTermsConditionItem {
    private String email_subject;
    private String proposal_text;

    public BeanTermsConditionItem(String email_subject, String proposal_text) {
        this.email_subject = email_subject;
        this.proposal_text = proposal_text;
    }

    public String getEmail_subject() {
        return email_subject;
    }

    public void setEmail_subject(String email_subject) {
        this.email_subject = email_subject;
    }

    public String getProposal_text() {
        return proposal_text;
    }

    public void setProposal_text(String proposal_text) {
        this.proposal_text = proposal_text;
    }
}
