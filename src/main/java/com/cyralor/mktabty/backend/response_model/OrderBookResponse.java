/*
 * Reply to a book order; it holds only GeneralResponse's success and message.
 */
package com.cyralor.mktabty.backend.response_model;

public class OrderBookResponse extends GeneralResponse {
}
