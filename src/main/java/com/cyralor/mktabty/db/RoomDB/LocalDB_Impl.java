/*
 * Concrete LocalDB that builds the SQLite open helper and hands out the books DAO. On first
 * creation the open helper's delegate creates the books table and Room's master table. After a
 * migration it checks that the books table still has the expected shape. On each open it stores
 * the database handle and starts invalidation tracking before running any registered callbacks.
 * booksDao lazily creates one BooksDao_Impl that all callers share, and clearAllTables empties the
 * books table off the main thread.
 */
package com.cyralor.mktabty.db.RoomDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyralor.mktabty.db.Dao.BooksDao;
import com.cyralor.mktabty.db.Dao.BooksDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class LocalDB_Impl extends LocalDB {
  /**
   * volatile, so a DAO published inside the lock by one thread is seen fully built by threads that
   * read it outside the lock.
   */
  private volatile BooksDao _booksDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and NOT NULL flags here must match what validateMigration expects
        // below, or an upgraded database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`id` INTEGER NOT NULL, `book_id` TEXT, `book_name` TEXT, `book_url` TEXT, `book_mark_page` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash under the fixed row id 42. The open helper compares
        // this hash with the one passed to it on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"44bb7af2f47dac04832d018c66f96132\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only books is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `books`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and invalidation tracking is set up before the callbacks run, so
        // the callbacks see an initialized database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBooks = new HashMap<String, TableInfo.Column>(5);
        // TableInfo.Column takes a name, a type, a not-null flag and a primary-key position. That
        // makes id the sole primary key (position 1); the other columns have position 0.
        _columnsBooks.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBooks.put("book_id", new TableInfo.Column("book_id", "TEXT", false, 0));
        _columnsBooks.put("book_name", new TableInfo.Column("book_name", "TEXT", false, 0));
        _columnsBooks.put("book_url", new TableInfo.Column("book_url", "TEXT", false, 0));
        _columnsBooks.put("book_mark_page", new TableInfo.Column("book_mark_page", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBooks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBooks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBooks = new TableInfo("books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
        final TableInfo _existingBooks = TableInfo.read(_db, "books");
        // Any difference in columns, foreign keys or indices between the expected table and the
        // table on disk aborts opening, with both descriptions in the message.
        if (! _infoBooks.equals(_existingBooks)) {
          throw new IllegalStateException("Migration didn't properly handle books(com.cyralor.mktabty.models.BookMarkModel).\n"
                  + " Expected:\n" + _infoBooks + "\n"
                  + " Found:\n" + _existingBooks);
        }
      }
    }, "44bb7af2f47dac04832d018c66f96132", "36daffd8792c0cf841bd6b0f68411054");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the books table is watched for changes.
    return new InvalidationTracker(this, "books");
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `books`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint is forced. VACUUM then runs only when no
      // enclosing transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BooksDao booksDao() {
    // Double-checked locking: the common path returns the cached DAO without locking, and the
    // second null check inside the lock stops two threads from each building one.
    if (_booksDao != null) {
      return _booksDao;
    } else {
      synchronized(this) {
        if(_booksDao == null) {
          _booksDao = new BooksDao_Impl(this);
        }
        return _booksDao;
      }
    }
  }
}
