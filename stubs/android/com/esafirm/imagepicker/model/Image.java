// Stand-in for com.esafirm.imagepicker.model.Image (android-image-picker is not served): a picked image file;
// only its path is read.
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;

    public Image(long id, String name, String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
