package com.cyralor.mktabty.backend.body_model;

/**
 * Named only by the socialRegister endpoint; no screen fills it.
 */
public class SocialRegisterRequest {
}
