/*
 * Reply to a book download call, holding only success and message.
 */
package com.cyralor.mktabty.backend.response_model;

public class BookDownloadResponse extends GeneralResponse {
}
