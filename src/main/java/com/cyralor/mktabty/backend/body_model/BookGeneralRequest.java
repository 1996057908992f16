/*
 * Mutable holder for an API token, a book id and a page number, each kept as a String with plain
 * accessors.
 */
package com.cyralor.mktabty.backend.body_model;

public class BookGeneralRequest {
    private String api_token;
    private String book_id;
    /**
     * Unlike the int page in BookCategoriesRequest, the page here is a String, so it holds null
     * rather than 0 until it is set.
     */
    private String page_number;

    public String getPage_number() {
        return page_number;
    }

    public void setPage_number(String page_number) {
        this.page_number = page_number;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
