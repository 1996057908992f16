/*
 * Room database declaration with BookMarkModel as its only entity at schema version 1. It exposes
 * the books DAO and turns schema export off.
 */
package com.cyralor.mktabty.db.RoomDB;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.cyralor.mktabty.db.Dao.BooksDao;
import com.cyralor.mktabty.models.BookMarkModel;

@Database(entities = {BookMarkModel.class}, version = 1, exportSchema = false)
public abstract class LocalDB extends RoomDatabase {

    public abstract BooksDao booksDao();
}
