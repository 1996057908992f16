package com.cyralor.mktabty.backend.response_model;

import java.io.Serializable;
import java.util.List;

/**
 * List reply for books: success, message and data, the books returned by one call. Each DataBean
 * is one book with its texts, links, view count and favourite flag; BookDetailsResponse.DataBean
 * extends it, so a single book has the same shape as a list item.
 */
public class BooksGeneralResponse {
    private boolean success;
    private String message;
    /**
     * data is null, not an empty list, when the reply has no data field.
     */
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

    /**
     * One book. Serializable because screens pass it in intent extras and fragment arguments.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String bookName;
        private String imgURL;
        private String bookURL;
        private String bookDescription;
        private String autherName;
        private String category;
        private int number_of_views;
        private boolean isFavourite;
        private int fileTypeId;
        /**
         * page_number is text while number_of_views is an int, so a caller parses page_number
         * before using it as a number.
         */
        private String page_number;

        public int getId() {
            return id;
        }

        public String getBookName() {
            return bookName;
        }

        public String getImgURL() {
            return imgURL;
        }

        public String getBookURL() {
            return bookURL;
        }

        public String getBookDescription() {
            return bookDescription;
        }

        public String getAutherName() {
            return autherName;
        }

        public String getCategory() {
            return category;
        }

        public int getNumber_of_views() {
            return number_of_views;
        }

        public boolean isIsFavourite() {
            return isFavourite;
        }

        /**
         * The only setter in DataBean, so the favourite flag is the one field a screen can change
         * in place. Intent extras and fragment arguments carry serialized copies, so a change made
         * on one screen does not reach a copy another screen received.
         */
        public void setIsFavourite(boolean isFavourite) {
            this.isFavourite = isFavourite;
        }

        public int getFileTypeId() {
            return fileTypeId;
        }

        public String getPage_number() {
            return page_number;
        }
    }
}
