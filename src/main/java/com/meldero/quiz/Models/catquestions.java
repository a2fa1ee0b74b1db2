/*
 * Plain holder for one question, every value a String: question is what questionadapter hands
 * Glide as the image source, answer is the right letter, and opt1 to opt5 hold the option values.
 * The exam test expects opt5 hidden on its second question, so not every question uses all five
 * options.
 */
package com.meldero.quiz.Models;

public class catquestions {

    /**
     * Key into questionadapter's map of chosen letters.
     */
    private String id;
    private String question;
    private String answer;
    private String ads;
    private String opt1;
    private String opt2;
    private String opt3;
    private String opt4;
    private String opt5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getOpt1() {
        return opt1;
    }

    public void setOpt1(String opt1) {
        this.opt1 = opt1;
    }

    public String getOpt2() {
        return opt2;
    }

    public void setOpt2(String opt2) {
        this.opt2 = opt2;
    }

    public String getOpt3() {
        return opt3;
    }

    public void setOpt3(String opt3) {
        this.opt3 = opt3;
    }

    public String getOpt4() {
        return opt4;
    }

    public void setOpt4(String opt4) {
        this.opt4 = opt4;
    }

    public String getOpt5() {
        return opt5;
    }

    public void setOpt5(String opt5) {
        this.opt5 = opt5;
    }
}
