/*
 * Reply to a follow action, carrying only GeneralResponse's success and message.
 */
package com.cyralor.mktabty.backend.response_model;

public class FollowActionResponse extends GeneralResponse {
}
