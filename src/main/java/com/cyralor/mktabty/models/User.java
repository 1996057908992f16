/*
 * Wraps the user's token, id and last message id, all read once from SharedPref at construction,
 * and turns token and id into a GeneralRequest for backend calls.
 */
package com.cyralor.mktabty.models;

import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.db.SharedPref;

public class User {

    private String messageId;
    private String userToken;
    private String userID;

    private SharedPref sharedPref;

    public User(SharedPref sharedPref) {
        this.messageId = sharedPref.getLastMessageId();
        this.userToken = sharedPref.getUserToken();
        this.userID = sharedPref.getUserID();
        this.sharedPref = sharedPref;
    }

    public String getMessageId() {
        sharedPref.getLastMessageId();
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;

        // save to sp
        sharedPref.setLastMessageID(messageId);
    }

    /**
     * Any non-null token counts as logged in; because the token is read only in the constructor,
     * the result changes only through setUserToken or a new User.
     */
    public boolean isLogin() {
        return userToken != null;
    }

    public String getUserToken() {
        return userToken;
    }


    /**
     * Unlike setMessageId, this changes only the in-memory value, and SharedPref keeps its old
     * token.
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Builds a new request on each call from the current field values.
     */
    public GeneralRequest getUser() {
        GeneralRequest request = new GeneralRequest();
        request.setApi_token(userToken);
        request.setUserId(userID);
        return request;
    }
}
