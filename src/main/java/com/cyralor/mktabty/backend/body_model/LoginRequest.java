/*
 * Login body with email, password and fire_base_token, each filled through its setter; a field
 * never set stays null when sent.
 */
package com.cyralor.mktabty.backend.body_model;

public class LoginRequest {
    private String email;
    private String password;
    private String fire_base_token;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFire_base_token(String fire_base_token) {
        this.fire_base_token = fire_base_token;
    }
}
