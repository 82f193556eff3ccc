/*
 * Opens the SQLite file behind AppDatabase, creates the Game and AppSetting tables in a new file,
 * and tracks both tables for change notifications. createOpenHelper wraps a RoomOpenHelper
 * delegate in a configuration and hands that configuration to the builder's helper factory. The
 * delegate checks the stored version and identity hash each time the file opens. Each DAO getter
 * makes one instance on first use, and every caller of this database then shares that instance.
 */
package se.zalrato.hangman;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The Room database that Room.databaseBuilder loads for AppDatabase. It holds the Game and
 * AppSetting tables with the columns that GameDao_Impl and AppSettingDao_Impl read and write.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private static final int DATABASE_VERSION = 1;
  // Stored in room_master_table. A database file made for another schema fails the identity check
  // and is rebuilt, since DatabaseHandler allows destructive migration.
  private static final String IDENTITY_HASH = "2f0c1a9d5b7e4c63a8e1d0f4b6a2c715";

  /**
   * Volatile, so that a DAO published under the lock by one thread is seen fully built by the
   * unlocked read in gameDao on another thread.
   */
  private volatile GameDao _gameDao;

  private volatile AppSettingDao _appSettingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares DATABASE_VERSION and IDENTITY_HASH with the values stored in the
    // file. From that comparison it decides whether to call createAllTables, dropAllTables or
    // onOpen.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Game's embedded ManState, Diamond, TheWord and Score fields are nullable columns of the
        // same row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Game` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wordId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `allLettersAreCorrect` INTEGER NOT NULL, `correctWordsInARow` INTEGER NOT NULL, `manState` INTEGER, `count` INTEGER, `word` TEXT, `dashedWord` TEXT, `hitLetters` TEXT, `missLetters` TEXT, `won` INTEGER, `lost` INTEGER)");
        // appId is the primary key, so the table holds at most one row for each appId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppSetting` (`appId` INTEGER NOT NULL, `keyboard` INTEGER NOT NULL, `sound` INTEGER NOT NULL, PRIMARY KEY(`appId`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes both tables when RoomOpenHelper decides the file must be rebuilt;
        // createAllTables then makes them again.
        _db.execSQL("DROP TABLE IF EXISTS `Game`");
        _db.execSQL("DROP TABLE IF EXISTS `AppSetting`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database for the base class before the invalidation tracker is set up
        // on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the CREATE statements. Observers of queries on Game or AppSetting are
    // told when these tables are written.
    return new InvalidationTracker(this, "Game", "AppSetting");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, so the deletes never run on the UI thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction. If either statement throws, the finally ends the
      // transaction without marking it successful, and neither delete is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Game`");
      _db.execSQL("DELETE FROM `AppSetting`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public GameDao gameDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second null
    // check inside the lock stops two threads that both saw null from each making an instance.
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          _gameDao = new GameDao_Impl(this);
        }
        return _gameDao;
      }
    }
  }

  @Override
  public AppSettingDao appSettingDao() {
    if (_appSettingDao != null) {
      return _appSettingDao;
    } else {
      synchronized(this) {
        // Same pattern as gameDao, guarded by the same lock on this database.
        if(_appSettingDao == null) {
          _appSettingDao = new AppSettingDao_Impl(this);
        }
        return _appSettingDao;
      }
    }
  }
}
