/*
 * Implements BooksDao against a RoomDatabase. Each insert goes through one insertion adapter,
 * built once in the constructor, which binds a BookMarkModel onto an INSERT OR REPLACE statement
 * inside a transaction. Each read binds the book id onto a pooled query and maps the first cursor
 * row to an int.
 */
package com.cyralor.mktabty.db.Dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyralor.mktabty.models.BookMarkModel;

public final class BooksDao_Impl implements BooksDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBookMarkModel;

  public BooksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookMarkModel = new EntityInsertionAdapter<BookMarkModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `books`(`id`,`book_id`,`book_name`,`book_url`,`book_mark_page`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookMarkModel value) {
        // Bind positions follow the column list in createQuery: 1 id, 2 book_id, 3 book_name, 4
        // book_url, 5 book_mark_page. A null string is bound explicitly as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookId());
        }
        if (value.getBookName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBookName());
        }
        if (value.getBookURL() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBookURL());
        }
        stmt.bindLong(5, value.getPage());
      }
    };
  }

  @Override
  public void insertBookMark(BookMarkModel bookMarkModel) {
    // The transaction is marked successful only if insert returns normally. On an exception
    // setTransactionSuccessful is skipped, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookMarkModel.insert(bookMarkModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getBookMark(String bookId) {
    final String _sql = "SELECT book_mark_page FROM books WHERE book_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (bookId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bookId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Only the first matching row is read. If no row matches, including when bookId is null
      // (book_id = NULL never matches in SQL), the result is 0, the same value as a bookmark saved
      // at page 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to its pool even if reading the row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
