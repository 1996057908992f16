/*
 * Checks that bookmark inserts for the same book id replace the earlier row, so each book keeps
 * only its latest page. It also checks that a book without a bookmark reads as page 0.
 */
package com.cyralor.mktabty.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.room.Room;

import com.cyralor.mktabty.db.Dao.BooksDao;
import com.cyralor.mktabty.db.Dao.BooksDao_Impl;
import com.cyralor.mktabty.db.RoomDB.LocalDB;
import com.cyralor.mktabty.models.BookMarkModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BooksDaoTest {

    /**
     * Builds a bookmark whose name and file path are derived from the book id.
     */
    private static BookMarkModel mark(String bookId, int page) {
        BookMarkModel model = new BookMarkModel();
        model.setBookId(bookId);
        model.setBookName("book " + bookId);
        model.setBookURL("http://127.0.0.1/files/" + bookId + ".pdf");
        model.setPage(page);
        return model;
    }

    @Test
    public void eachBookKeepsOneBookmarkWithItsNewestPage() {
        // Main-thread queries are allowed so the DAO can be called directly from the test.
        LocalDB db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LocalDB.class, "mktabty_db")
                .allowMainThreadQueries().build();
        BooksDao booksDao = new BooksDao_Impl(db);

        // The second insert for book "7" must replace the first, leaving page 12 rather than 3.
        booksDao.insertBookMark(mark("7", 3));
        booksDao.insertBookMark(mark("7", 12));
        booksDao.insertBookMark(mark("9", 5));

        assertEquals(12, booksDao.getBookMark("7"));
        assertEquals(5, booksDao.getBookMark("9"));
        // An id that was never stored reads as 0.
        assertEquals(0, booksDao.getBookMark("8"));
        // Counting the raw rows in the books table shows the two inserts for "7" left one row,
        // which gives two rows in all.
        try (Cursor rows = db.query("SELECT book_id FROM books", null)) {
            assertEquals(2, rows.getCount());
        }
        db.close();
    }
}
