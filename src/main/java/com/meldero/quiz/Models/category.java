/*
 * Plain holder for one category or exam entry, each value kept as the String it arrived in, with
 * no parsing or checks; code that needs a number must parse it and handle a null or non-numeric
 * value itself.
 */
package com.meldero.quiz.Models;

public class category {

    private String id;
    private String title;
    private String img;
    private String type;
    /**
     * In the tests a questime of "0" runs the exam with its timebar hidden, and "30" moves on
     * after 30 seconds on a question.
     */
    private String questime;
    private String ques;
    private String point;
    private String background;
    private String ctrue;
    private String cfalse;
    private String cna;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestime() {
        return questime;
    }

    public void setQuestime(String questime) {
        this.questime = questime;
    }

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCtrue() {
        return ctrue;
    }

    public void setCtrue(String ctrue) {
        this.ctrue = ctrue;
    }

    public String getCfalse() {
        return cfalse;
    }

    public void setCfalse(String cfalse) {
        this.cfalse = cfalse;
    }

    public String getCna() {
        return cna;
    }

    public void setCna(String cna) {
        this.cna = cna;
    }
}
