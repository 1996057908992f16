package com.cyralor.mktabty.models;

/**
 * One intro page: title and subject texts and a drawable resource id for the picture.
 */
public class PagerDataModel {

    private String title;
    private String subject;
    private int img;

    public PagerDataModel(String title, String subject, int img) {
        this.title = title;
        this.subject = subject;
        // Must be a drawable resource id, not a bitmap or a URL.
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public int getImg() {
        return img;
    }
}
