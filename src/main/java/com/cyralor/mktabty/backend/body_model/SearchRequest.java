/*
 * Search body: name is the search text and page the result page, 0 unless set.
 */
package com.cyralor.mktabty.backend.body_model;

public class SearchRequest {
    private int page;
    private String name;

    public void setPage(int page) {
        this.page = page;
    }

    public void setName(String name) {
        this.name = name;
    }
}
