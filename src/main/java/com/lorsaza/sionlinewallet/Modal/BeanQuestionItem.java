/*
 * Immutable holder for one question and its answer: eight strings fixed by the constructor, with
 * getters for the asker's name and mobile, the question, the answer and its time.
 */
package com.lorsaza.sionlinewallet.Modal;

/**
 * One asked question with who asked it, when, and the answer with its time, all kept as given.
 */
public class BeanQuestionItem {
    private String name;
    private String mobile;
    private String email;
    private String question;
    private String common_date;
    private String common_time;
    private String answer_time;
    private String answer;

    /**
     * Parameters run from the asker's details to the question, the date and time asked, then the
     * answer time before the answer itself; all are Strings, so a wrong order is not caught.
     */
    public BeanQuestionItem(String name, String mobile, String email, String question, String common_date,
                            String common_time, String answer_time, String answer) {
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.question = question;
        this.common_date = common_date;
        this.common_time = common_time;
        this.answer_time = answer_time;
        this.answer = answer;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public String getAnswer() {
        return answer;
    }
}
