/*
 * Mutable holder for a category id and a device type. Both start null and change only through the
 * setters below.
 */
package com.cyralor.mktabty.backend.body_model;

public class SubCategoryRequest {
    private String categoryId;
    private String device_type;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
