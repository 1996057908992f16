package com.cyralor.mktabty.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.cyralor.mktabty.utilities.constants.DBConstant;

/**
 * A guest's bookmark page in one book. The key is the book's id, so each book keeps one row.
 */
@Entity(tableName = DBConstant.BOOK_TABLE_NAME)
public class BookMarkModel {

    @PrimaryKey
    @ColumnInfo(name = DBConstant.id)
    private int id;

    @ColumnInfo(name = DBConstant.bookId)
    private String bookId;

    @ColumnInfo(name = DBConstant.bookName)
    private String bookName;

    @ColumnInfo(name = DBConstant.bookURL)
    private String bookURL;

    @ColumnInfo(name = DBConstant.page)
    private int page;

    public int getId() {
        return id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
        // bookId is the book's numeric id as text (PDFViewer passes String.valueOf(getId())).
        this.id = Integer.parseInt(bookId);
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookURL() {
        return bookURL;
    }

    public void setBookURL(String bookURL) {
        this.bookURL = bookURL;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
