/*
 * Holds one chat message, made up of its text, a time value and the sender's id. Beside the
 * getters and setters there is a builder that fills a new instance through those same setters. The
 * builder is only reachable through aChatMessageBean(), and each build() returns a separate
 * object, so one builder can produce several messages.
 */
package com.cyralor.mktabty.activities.chat;

/**
 * One chat message as stored under chats/<room_id>/messages/<time>. The Realtime Database reads
 * it back through the no-arg constructor and the setters.
 */
public class ChatMessageBean {
    private String body;
    /**
     * A primitive long, so a message whose time was never set reads back as 0, on both the bean
     * and the builder.
     */
    private long time;
    private String sender_id;

    public ChatMessageBean() {
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The getter and setter keep the underscore, so the property name the database maps from them
     * is sender_id.
     */
    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public static final class ChatMessageBeanBuilder {
        private String body;
        private long time;
        private String sender_id;

        /**
         * Private, so aChatMessageBean() is the only way to get a builder.
         */
        private ChatMessageBeanBuilder() {
        }

        public static ChatMessageBeanBuilder aChatMessageBean() {
            return new ChatMessageBeanBuilder();
        }

        public ChatMessageBeanBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public ChatMessageBeanBuilder setTime(long time) {
            this.time = time;
            return this;
        }

        public ChatMessageBeanBuilder setSender_id(String sender_id) {
            this.sender_id = sender_id;
            return this;
        }

        /**
         * The builder's current values are copied into a new bean, so builder calls made after
         * build() leave beans already built unchanged.
         */
        public ChatMessageBean build() {
            ChatMessageBean chatMessageBean = new ChatMessageBean();
            chatMessageBean.setBody(body);
            chatMessageBean.setTime(time);
            chatMessageBean.setSender_id(sender_id);
            return chatMessageBean;
        }
    }
}
