/*
 * Mutable holder for a page number, an API token and a sub-category id, read and written through
 * plain accessors.
 */
package com.cyralor.mktabty.backend.body_model;

public class BookCategoriesRequest {
    /**
     * The fields are package-private and have no initializer, so page reads 0 until set and the
     * strings read null; code in the same package can also use the fields directly.
     */
    int page;
    String api_token;
    String subCategoryId;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }
}
