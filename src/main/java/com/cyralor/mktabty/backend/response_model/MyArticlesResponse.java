/*
 * List reply for articles: success, message and data, each DataBean one article with its text,
 * media links, creation time, counters, the author in UserinfoBean and an attached book.
 * ArticleDetailsResponse.DataBean extends this DataBean, so the single article from the details
 * call fits the same lists. Only commentNumber, isLike and isDisLike have setters, so these are
 * the fields a screen can change on an article after parsing.
 */
package com.cyralor.mktabty.backend.response_model;

import java.util.List;

public class MyArticlesResponse {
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
        private String title;
        private String body;
        private String image;
        private String audio_url;
        private long created_at;
        /**
         * likesNumber and disLikesNumber are separate from isLike and isDisLike; nothing here
         * keeps a flag and its count in step, so whoever sets a flag adjusts the matching count.
         */
        private int likesNumber;
        private int disLikesNumber;
        private int commentNumber;
        private boolean isLike;
        private boolean isDisLike;
        private UserinfoBean userinfo;
        /**
         * Uses the list book type, so it can go anywhere a BooksGeneralResponse.DataBean goes; it
         * is null when the reply has no book.
         */
        private BooksGeneralResponse.DataBean book;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getImage() {
            return image;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public long getCreated_at() {
            return created_at;
        }

        public int getLikesNumber() {
            return likesNumber;
        }

        public int getDisLikesNumber() {
            return disLikesNumber;
        }

        public int getCommentNumber() {
            return commentNumber;
        }

        /**
         * Lets the count change locally, for example from 4 to 5 after a comment is added, without
         * fetching the article again.
         */
        public void setCommentNumber(int commentNumber) {
            this.commentNumber = commentNumber;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public boolean isIsDisLike() {
            return isDisLike;
        }

        public void setIsDisLike(boolean isDisLike) {
            this.isDisLike = isDisLike;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public BooksGeneralResponse.DataBean getBook() {
            return book;
        }

        /**
         * Author summary with only id, name and image.
         */
        public static class UserinfoBean {
            private int id;
            private String name;
            private String image;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
