/*
 * Body for ordering a book by name: bookName and authorName describe the book, and userName and
 * phone say who asks. It has no api_token field, so it carries no session.
 */
package com.cyralor.mktabty.backend.body_model;

public class OrderBookRequest {
    private String authorName;
    private String bookName;
    private String phone;
    private String userName;

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
