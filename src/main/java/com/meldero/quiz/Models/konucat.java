/*
 * Plain holder for one row of the video tree, all values kept as the Strings parsed by
 * videocategories. type picks the tap target there ("video" or "cat") and decides whether
 * konucatadapter shows the category tag; background is turned into the row drawable.
 */
package com.meldero.quiz.Models;

public class konucat {

    private String id;
    private String title;
    private String img;
    private String type;
    private String cat;
    private String view;
    private String background;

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

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
