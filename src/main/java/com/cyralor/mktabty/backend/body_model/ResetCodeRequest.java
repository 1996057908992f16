package com.cyralor.mktabty.backend.body_model;

/**
 * Body of the check-code and new-password steps: the code step sets email and code, the password
 * step also sets the new password.
 */
public class ResetCodeRequest {
    private String email;
    private String code;
    /**
     * Left null in the check-code step.
     */
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
