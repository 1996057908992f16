package com.cyralor.mktabty.backend.body_model;

/**
 * Shared body of many endpoints. Some callers name the user as userId, others as user_id; each
 * endpoint reads the one its callers set.
 */
public class GeneralRequest {
    private String api_token;
    private String userId;
    private String user_id;
    /**
     * page reads 0 until set; the string fields stay null unless a caller sets them.
     */
    private int page;
    private String message;
    private String device_type;

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
