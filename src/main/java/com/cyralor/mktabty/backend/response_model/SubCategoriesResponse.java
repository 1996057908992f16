/*
 * Reply listing sub-categories: success, message and data, each an id and a subCategoryName.
 * SubCategoryAdapter shows the names and passes the whole tapped DataBean, id included, to its
 * listener.
 */
package com.cyralor.mktabty.backend.response_model;

import java.util.List;

public class SubCategoriesResponse {
    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String subCategoryName;

        public int getId() {
            return id;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }
    }
}
