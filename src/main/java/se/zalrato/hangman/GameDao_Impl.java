/*
 * Stores and loads Game rows for a Room database. The insertion adapter flattens a Game and its
 * four nested objects (ManState, Diamond, TheWord and Score) into the thirteen columns of table
 * Game, and findById rebuilds the same shape from a cursor. The column list in the INSERT text,
 * the bind positions and the names read back must all agree, so a new column has to be added in
 * all three places. Inserts run at once inside a transaction on the caller's thread, while reads
 * are deferred into an RxJava Single that queries only when subscribed.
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

public final class GameDao_Impl implements GameDao {
  /**
   * Database that supplies the connection and transactions for both insertGame and findById.
   */
  private final RoomDatabase db;

  /**
   * Built once in the constructor and reused for each insert; it prepares the INSERT text and
   * calls bind once per Game.
   */
  private final EntityInsertionAdapter<Game> insertionAdapterOfGame;

  public GameDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfGame = new EntityInsertionAdapter<Game>(db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a Game whose id already exists overwrites that row rather than
        // failing; the thirteen placeholders follow the column list order, which bind must mirror.
        return "INSERT OR REPLACE INTO `Game` (`id`,`wordId`,`categoryId`,`allLettersAreCorrect`,`correctWordsInARow`,`manState`,`count`,`word`,`dashedWord`,`hitLetters`,`missLetters`,`won`,`lost`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Game value) {
        // SQLite placeholders are numbered from 1, so position 1 is id and position 13 is lost.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.getWordId());
        stmt.bindLong(3, value.getCategoryId());
        final int _tmp;
        // Booleans are stored as 0 or 1; findById reads any nonzero value back as true.
        _tmp = value.isAllLettersAreCorrect() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getCorrectWordsInARow());
        ManState _tmpManState;
        _tmpManState = value.manState;
        // A null nested object is written as NULL in each of its columns, e.g. a Game with no
        // ManState stores NULL in manState, and findById then restores a null ManState.
        if (_tmpManState != null) {
          stmt.bindLong(6, _tmpManState.getManState());
        } else {
          stmt.bindNull(6);
        }
        Diamond _tmpDiamond;
        _tmpDiamond = value.diamond;
        if (_tmpDiamond != null) {
          stmt.bindLong(7, _tmpDiamond.getCount());
        } else {
          stmt.bindNull(7);
        }
        TheWord _tmpTheWord;
        _tmpTheWord = value.theWord;
        // TheWord spans columns 8 to 11, each string nullable on its own; with no TheWord all four
        // are NULL, which findById reads back as a null TheWord, as it does for a TheWord whose
        // four strings are all null.
        if (_tmpTheWord != null) {
          if (_tmpTheWord.getWord() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpTheWord.getWord());
          }
          if (_tmpTheWord.getDashedWord() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpTheWord.getDashedWord());
          }
          if (_tmpTheWord.getHitLetters() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpTheWord.getHitLetters());
          }
          if (_tmpTheWord.getMissLetters() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpTheWord.getMissLetters());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        Score _tmpScore;
        _tmpScore = value.score;
        // Score's two ints are never NULL when a Score exists, so both columns being NULL marks a
        // Game saved with no Score.
        if (_tmpScore != null) {
          stmt.bindLong(12, _tmpScore.getWon());
          stmt.bindLong(13, _tmpScore.getLost());
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
  }

  @Override
  public void insertGame(final Game... games) {
    // Throws if the current thread is inside a Room suspending transaction, before any transaction
    // is opened here.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    // All games go in under one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls every row back. An empty array opens and commits a
    // transaction with no writes.
    try {
      this.insertionAdapterOfGame.insert(games);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public Single<Game> findById(final int gameId) {
    // LIMIT 1 makes the cursor hold at most one row.
    final String _sql = "SELECT * FROM Game WHERE id LIKE ? LIMIT 1";
    // The statement comes from Room's shared pool with one argument slot and is bound here, before
    // the Single exists, so every subscription queries with the same gameId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gameId);
    // The callable runs on each subscription, on the subscribing thread, so every subscriber gets
    // a fresh query against the current data.
    return RxRoom.createSingle(new Callable<Game>() {
      @Override
      public Game call() throws Exception {
        // false asks for no copy of the cursor and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name, so the order SELECT * returns them in does not matter;
          // a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfAllLettersAreCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "allLettersAreCorrect");
          final int _cursorIndexOfCorrectWordsInARow = CursorUtil.getColumnIndexOrThrow(_cursor, "correctWordsInARow");
          final int _cursorIndexOfManState = CursorUtil.getColumnIndexOrThrow(_cursor, "manState");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfDashedWord = CursorUtil.getColumnIndexOrThrow(_cursor, "dashedWord");
          final int _cursorIndexOfHitLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "hitLetters");
          final int _cursorIndexOfMissLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "missLetters");
          final int _cursorIndexOfWon = CursorUtil.getColumnIndexOrThrow(_cursor, "won");
          final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final Game _result;
          // moveToFirst is false on an empty cursor, which leaves _result null and leads to the
          // exception below.
          if(_cursor.moveToFirst()) {
            final ManState _tmpManState;
            if (! _cursor.isNull(_cursorIndexOfManState)) {
              _tmpManState = new ManState();
              final int _tmpManState1;
              _tmpManState1 = _cursor.getInt(_cursorIndexOfManState);
              _tmpManState.setManState(_tmpManState1);
            } else {
              _tmpManState = null;
            }
            final Diamond _tmpDiamond;
            if (! _cursor.isNull(_cursorIndexOfCount)) {
              _tmpDiamond = new Diamond();
              final int _tmpDiamond1;
              _tmpDiamond1 = _cursor.getInt(_cursorIndexOfCount);
              _tmpDiamond.setCount(_tmpDiamond1);
            } else {
              _tmpDiamond = null;
            }
            final TheWord _tmpTheWord;
            // A TheWord is built if at least one of its four columns is non-NULL; e.g. word "CAT"
            // with the other three NULL yields a TheWord whose dashedWord, hitLetters and
            // missLetters are null.
            if (! (_cursor.isNull(_cursorIndexOfWord) && _cursor.isNull(_cursorIndexOfDashedWord) && _cursor.isNull(_cursorIndexOfHitLetters) && _cursor.isNull(_cursorIndexOfMissLetters))) {
              _tmpTheWord = new TheWord();
              final String _tmpWord;
              if (_cursor.isNull(_cursorIndexOfWord)) {
                _tmpWord = null;
              } else {
                _tmpWord = _cursor.getString(_cursorIndexOfWord);
              }
              _tmpTheWord.setWord(_tmpWord);
              final String _tmpDashedWord;
              if (_cursor.isNull(_cursorIndexOfDashedWord)) {
                _tmpDashedWord = null;
              } else {
                _tmpDashedWord = _cursor.getString(_cursorIndexOfDashedWord);
              }
              _tmpTheWord.setDashedWord(_tmpDashedWord);
              final String _tmpHitLetters;
              if (_cursor.isNull(_cursorIndexOfHitLetters)) {
                _tmpHitLetters = null;
              } else {
                _tmpHitLetters = _cursor.getString(_cursorIndexOfHitLetters);
              }
              _tmpTheWord.setHitLetters(_tmpHitLetters);
              final String _tmpMissLetters;
              if (_cursor.isNull(_cursorIndexOfMissLetters)) {
                _tmpMissLetters = null;
              } else {
                _tmpMissLetters = _cursor.getString(_cursorIndexOfMissLetters);
              }
              _tmpTheWord.setMissLetters(_tmpMissLetters);
            } else {
              _tmpTheWord = null;
            }
            final Score _tmpScore;
            // A Score is built if either won or lost is non-NULL.
            if (! (_cursor.isNull(_cursorIndexOfWon) && _cursor.isNull(_cursorIndexOfLost))) {
              _tmpScore = new Score();
              final int _tmpWon;
              _tmpWon = _cursor.getInt(_cursorIndexOfWon);
              _tmpScore.setWon(_tmpWon);
              final int _tmpLost;
              _tmpLost = _cursor.getInt(_cursorIndexOfLost);
              _tmpScore.setLost(_tmpLost);
            } else {
              _tmpScore = null;
            }
            _result = new Game();
            // id is assigned to the field directly, matching bind, which also reads value.id
            // directly.
            _result.id = _cursor.getInt(_cursorIndexOfId);
            final int _tmpWordId;
            _tmpWordId = _cursor.getInt(_cursorIndexOfWordId);
            _result.setWordId(_tmpWordId);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _result.setCategoryId(_tmpCategoryId);
            final boolean _tmpAllLettersAreCorrect;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAllLettersAreCorrect);
            _tmpAllLettersAreCorrect = _tmp != 0;
            _result.setAllLettersAreCorrect(_tmpAllLettersAreCorrect);
            final int _tmpCorrectWordsInARow;
            _tmpCorrectWordsInARow = _cursor.getInt(_cursorIndexOfCorrectWordsInARow);
            _result.setCorrectWordsInARow(_tmpCorrectWordsInARow);
            _result.manState = _tmpManState;
            _result.diamond = _tmpDiamond;
            _result.theWord = _tmpTheWord;
            _result.score = _tmpScore;
          } else {
            _result = null;
          }
          // An empty result becomes EmptyResultSetException, which the Single delivers to onError
          // instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when the callable object is garbage-collected, not
        // after each query, because later subscriptions still reuse it.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps to an int, a boolean or a String, none of which needs a type
    // converter.
    return Collections.emptyList();
  }
}
