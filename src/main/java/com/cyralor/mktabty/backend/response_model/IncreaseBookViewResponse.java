/*
 * Reply to raising a book's view count: only success and message.
 */
package com.cyralor.mktabty.backend.response_model;

public class IncreaseBookViewResponse extends GeneralResponse {
}
