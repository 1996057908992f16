/*
 * Room data-access interface for the books table: one call stores a bookmark row, and the other
 * reads back the saved page for a book id.
 */
package com.cyralor.mktabty.db.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cyralor.mktabty.models.BookMarkModel;

@Dao
public interface BooksDao {

    /**
     * REPLACE overwrites a row whose primary key already exists instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBookMark(BookMarkModel bookMarkModel);

    @Query("SELECT book_mark_page FROM books WHERE book_id =:bookId")
    int getBookMark(String bookId);

}
