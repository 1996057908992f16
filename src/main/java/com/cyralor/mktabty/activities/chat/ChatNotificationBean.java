/*
 * Holds the title, body and sender's user id of a chat notification, together with a builder that
 * copies its fields into a new bean on each build(). Any field the builder never received stays
 * null in the result. Because the bean and all its fields are Serializable, it can be put whole
 * into an intent.
 */
package com.cyralor.mktabty.activities.chat;

import java.io.Serializable;

/**
 * A chat push (title, body and the sender's user id) as FirebaseMessaging broadcasts it locally;
 * Serializable so it travels as an intent extra.
 */
public class ChatNotificationBean implements Serializable {
    private String title;
    private String body;
    /**
     * Carries the sender's id, the same role that sender_id plays in ChatMessageBean.
     */
    private String user_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public static final class ChatNotificationBeanBuilder {
        private String title;
        private String body;
        private String user_id;

        /**
         * Private, so aChatNotificationBean() is the only entry point.
         */
        private ChatNotificationBeanBuilder() {
        }

        public static ChatNotificationBeanBuilder aChatNotificationBean() {
            return new ChatNotificationBeanBuilder();
        }

        public ChatNotificationBeanBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ChatNotificationBeanBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public ChatNotificationBeanBuilder setUser_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current fields, so one builder can be
         * reused with changed values.
         */
        public ChatNotificationBean build() {
            ChatNotificationBean chatNotificationBean = new ChatNotificationBean();
            chatNotificationBean.setTitle(title);
            chatNotificationBean.setBody(body);
            chatNotificationBean.setUser_id(user_id);
            return chatNotificationBean;
        }
    }
}
