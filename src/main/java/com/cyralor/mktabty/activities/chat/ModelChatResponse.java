/*
 * Holds a server reply that carries a single ChatBean, together with a success flag and a message.
 */
package com.cyralor.mktabty.activities.chat;

public class ModelChatResponse {
    private boolean success;
    private String message;
    private ChatBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ChatBean getData() {
        return data;
    }
}
