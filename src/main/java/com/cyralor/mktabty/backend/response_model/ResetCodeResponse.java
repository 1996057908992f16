/*
 * Reply to a reset-code step: just success and message.
 */
package com.cyralor.mktabty.backend.response_model;

public class ResetCodeResponse extends GeneralResponse {
}
