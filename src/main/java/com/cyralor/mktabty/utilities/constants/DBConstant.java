/*
 * Holds the local database name and version, plus the books table's name and column names, as
 * string constants.
 */
package com.cyralor.mktabty.utilities.constants;

public class DBConstant {

    public static final String DB_VERSION = "1";
    public static final String DB_NAME = "mktabty_db";

    /* books */

    public static final String BOOK_TABLE_NAME = "books";
    public static final String id = "id";
    public static final String bookId = "book_id";
    public static final String bookName = "book_name";
    public static final String bookURL = "book_url";
    public static final String page = "book_mark_page";


}
