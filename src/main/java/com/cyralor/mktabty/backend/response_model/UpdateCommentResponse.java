/*
 * Reply to editing a comment, the same shape as AddCommentResponse: success, message and the saved
 * comment.
 */
package com.cyralor.mktabty.backend.response_model;

public class UpdateCommentResponse extends AddCommentResponse {
}
