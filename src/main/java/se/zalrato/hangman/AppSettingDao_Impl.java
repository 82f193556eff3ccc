/*
 * Implements the settings DAO over Room: inserts run synchronously inside a transaction, while
 * lookups return an RxJava Single that runs the query when subscribed. Because the statement is
 * INSERT OR REPLACE, inserting a setting whose appId already exists overwrites that row instead of
 * failing.
 */
package se.zalrato.hangman;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AppSettingDao_Impl implements AppSettingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppSetting> __insertionAdapterOfAppSetting;

  public AppSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppSetting = new EntityInsertionAdapter<AppSetting>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AppSetting` (`appId`,`keyboard`,`sound`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppSetting value) {
        stmt.bindLong(1, value.appId);
        stmt.bindLong(2, value.keyboard);
        final int _tmp;
        // SQLite has no boolean type, so sound is bound as 1 or 0 in the third column.
        _tmp = value.sound ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
  }

  @Override
  public void insertAppSetting(final AppSetting... setting) {
    // The transaction makes a multi-setting insert all-or-nothing: endTransaction rolls back
    // unless setTransactionSuccessful was reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppSetting.insert(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<AppSetting> findById(final int id) {
    final String _sql = "SELECT * FROM AppSetting WHERE appId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // RxRoom.createSingle defers the query until subscription and emits either the callable's
    // result or its exception.
    return RxRoom.createSingle(new Callable<AppSetting>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public AppSetting call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfKeyboard = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboard");
          final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
          final AppSetting _result;
          // Only the first row is read. A missing row becomes EmptyResultSetException, which the
          // Single emits as an error rather than as a null value.
          if(_cursor.moveToFirst()) {
            _result = new AppSetting();
            _result.appId = _cursor.getInt(_cursorIndexOfAppId);
            _result.keyboard = _cursor.getInt(_cursorIndexOfKeyboard);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSound);
            // Any nonzero stored value reads back as sound on.
            _result.sound = _tmp != 0;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
