/*
 * Stores words with their category id in one SQLite table through SQLiteOpenHelper and maps rows
 * to WordEntry objects. Unlike PlayerDb, inserts take the id from the WordEntry instead of letting
 * SQLite assign it, so callers choose ids. Most entry methods open a database handle and close it
 * before returning; createTables and dropTables use the handle they are given, or open a writable
 * one when passed null. A schema version change drops the table and recreates it empty.
 */
package se.zalrato.hangman;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class WordDb extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "words.db";
    /**
     * Raising this number makes onUpgrade discard every stored word.
     */
    private static final int DATABASE_VERSION = 3;

    // Table Names
    private static final String TABLE_WORDS = "words";

    // Words Table - column names
    private static final String KEY_ID = "_id";
    private static final String KEY_CATEGORY_ID = "cat_id";
    private static final String KEY_WORD = "word";

    // Table Create Statements
    // Word table create statement
    private static final String SQL_CREATE_TABLE_WORDS = "create table " + TABLE_WORDS + "(" + KEY_ID
            + " integer primary key autoincrement, " + KEY_CATEGORY_ID + " integer, "
            + KEY_WORD + " string );";

    public WordDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops before creating, since the create statement has no IF NOT EXISTS and fails on an
        // existing table.
        dropTables(sqLiteDatabase);
        createTables(sqLiteDatabase);
    }

    public void createTables(SQLiteDatabase sqLiteDatabase){
        // Null lets callers outside the open helper callbacks run this on a writable database
        // opened here.
        if(sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_WORDS);
    }

    public void dropTables(SQLiteDatabase sqLiteDatabase){
        if(sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_WORDS);
    }

    public int size() {
        SQLiteDatabase db = this.getReadableDatabase();
        int count = (int) DatabaseUtils.queryNumEntries(db, TABLE_WORDS);
        db.close();
        return count;
    }

    public void createEntry(WordEntry word) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // With an explicit id, inserting one that already exists fails; SQLiteDatabase.insert then
        // returns -1 instead of throwing, and that result is discarded here.
        values.put(KEY_ID, word.getId());
        values.put(KEY_CATEGORY_ID, word.getCategoryId());
        values.put(KEY_WORD, word.getWord());

        // insert row
        db.insert(TABLE_WORDS, null, values);
        db.close();
    }

    public WordEntry readEntry(int wordId) {
        WordEntry word = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Only category and word are selected; the returned entry reuses wordId as its id, and the
        // result is null when no row matches.
        Cursor cursor = db.query(TABLE_WORDS, new String[] {KEY_CATEGORY_ID, KEY_WORD},
                KEY_ID + " = ?", new String[]{String.valueOf(wordId)}, null, null,
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                word = new WordEntry(wordId,
                        cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_WORD)));
            }
            cursor.close();
        }
        db.close();
        return word;
    }

    public List<WordEntry> readAllEntries() {
        // Rows come back in ascending id order.
        String selectQuery = "SELECT  * FROM " + TABLE_WORDS + " ORDER BY " + KEY_ID;
        return readEntriesGeneric(selectQuery);
    }

    private List<WordEntry> readEntriesGeneric(String selectQuery) {
        List<WordEntry> words = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Column indexes are looked up again for each row.
                WordEntry word = new WordEntry(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
                        cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_WORD)) );
                words.add(word);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return words;
    }

    public void deleteEntry(WordEntry word) {
        String[] args = {String.valueOf(word.getId())};
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches by id only; an unknown id deletes nothing.
        db.delete(TABLE_WORDS, KEY_ID+"=?", args);
        db.close();
    }

    public void updateEntry(WordEntry word) {
        String[] args = {String.valueOf(word.getId())};

        ContentValues update = new ContentValues();
        // The id is not in the values, so the row keeps its id and only category and word change.
        update.put(KEY_CATEGORY_ID, word.getCategoryId());
        update.put(KEY_WORD, word.getWord());

        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_WORDS, update, KEY_ID + " = ?", args);
        db.close();
    }

    public int getNumberOfWordsForCategory(int categoryId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Counts the rows whose category id equals the argument, bound as a parameter; zero for a
        // category with no words.
        return (int) DatabaseUtils.queryNumEntries(sqLiteDatabase, TABLE_WORDS, KEY_CATEGORY_ID+" = ?",
                new String[]{String.valueOf(categoryId)});
    }

}
