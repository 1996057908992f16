/*
 * Holds a server reply that carries a list of ChatBean rows, together with a success flag and a
 * text message.
 */
package com.cyralor.mktabty.activities.chat;

import java.util.List;

public class ModelChatsResponse {
    private boolean success;
    private String message;
    private List<ChatBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<ChatBean> getData() {
        return data;
    }
}
