/*
 * Stores each category's selected flag and won/lost counts in a SQLite table keyed by category id,
 * while everything else about a category stays in CategoryEntry. updateListFromDb overlays saved
 * rows onto a list at startup, readCategory fills one entry, and updateCategory writes one entry
 * back, inserting a row when none exists yet. Each method opens its own database handle and closes
 * it before returning.
 */
package se.zalrato.hangman;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * This is all-state for the category list (selected, won, lost)
 */
public class CategoryDb extends SQLiteOpenHelper {
    /**
     * Raising this version makes onUpgrade drop and recreate the table, which discards all saved
     * selections and stats.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "categories2.db";
    private static final String TABLE_CATEGORIES = "categories";

    // Category Table Columns names
    private static final String KEY_ID = "_id";
    private static final String KEY_CHECKED = "checked";
    private static final String KEY_WON = "won";
    private static final String KEY_LOST = "lost";

    /**
     * All state columns are integers; the checked flag is written from a boolean and read back
     * with any nonzero value meaning selected.
     */
    private static final String SQL_CREATE_TABLE_CATEGORIES = "create table " + TABLE_CATEGORIES + "(" + KEY_ID + " integer primary key, " +
            KEY_CHECKED + " integer, " + KEY_WON + " integer, " + KEY_LOST + " integer);";

    public CategoryDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        dropTables(db);
        // Create tables again
        createTables(db);
    }

    private void createTables(SQLiteDatabase aDb) {
        // With no database passed in, a writable one is opened instead; onCreate always passes its
        // own.
        SQLiteDatabase db = aDb == null ? this.getWritableDatabase() : aDb;
        db.execSQL(SQL_CREATE_TABLE_CATEGORIES);
    }

    private void dropTables(SQLiteDatabase db) {
        // Drop older table if existed, on the database being upgraded, which stays open
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
    }

    // ===========================================================*
    //                  Methods
    // ===========================================================*

    public void updateListFromDb(List<CategoryEntry> categoryList) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads every row and compares it with every entry by id, so the work is rows times
        // entries. Rows whose id matches no entry are ignored, and entries with no row keep their
        // current state.
        Cursor cursor = db.query(TABLE_CATEGORIES, new String[]{KEY_ID, KEY_CHECKED, KEY_WON, KEY_LOST}, null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    for (CategoryEntry entry : categoryList) {
                        if (cursor.getInt(cursor.getColumnIndex(KEY_ID)) == entry.getID())
                            entry.setAndClearDirty(
                                    cursor.getInt(cursor.getColumnIndex(KEY_CHECKED)) != 0,
                                    cursor.getInt(cursor.getColumnIndex(KEY_WON)),
                                    cursor.getInt(cursor.getColumnIndex(KEY_LOST)));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
    }

    public void readCategory(CategoryEntry entry) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects by id; if no row exists, the entry is left unchanged.
        Cursor cursor = db.query(TABLE_CATEGORIES, new String[]{KEY_CHECKED, KEY_WON, KEY_LOST}, KEY_ID + "=?", new String[]{String.valueOf(entry.getID())}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                entry.setIsSelected(cursor.getInt(cursor.getColumnIndex(KEY_CHECKED)) != 0);
                entry.setWon(cursor.getInt(cursor.getColumnIndex(KEY_WON)));
                entry.setLost(cursor.getInt(cursor.getColumnIndex(KEY_LOST)));
            }
            cursor.close();
        }
        db.close();
    }

    public void updateCategory(CategoryEntry entry) {
        ContentValues values = new ContentValues();
        values.put(KEY_CHECKED, entry.isSelected());
        values.put(KEY_WON, entry.getWon());
        values.put(KEY_LOST, entry.getLost());

        // update returns the number of changed rows. Zero means this category has no saved row
        // yet, as on the first save of a new category, so a row is inserted instead.
        if (updateCategoryGeneric(entry.getID(), values) == 0)
            createCategory(entry);
    }

    private int updateCategoryGeneric(int id, ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();

        // updating row
        int res = db.update(TABLE_CATEGORIES, values, KEY_ID + " = ?", new String[]{String.valueOf(id)});
        db.close();
        return res;
    }

    // Adding new Category
    private void createCategory(CategoryEntry entry) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is taken from the entry rather than assigned by SQLite, so it matches the key
        // that updateCategoryGeneric and updateListFromDb look up later.
        values.put(KEY_ID, entry.getID());
        values.put(KEY_CHECKED, entry.isSelected());
        values.put(KEY_WON, entry.getWon());
        values.put(KEY_LOST, entry.getLost());

        db.insert(TABLE_CATEGORIES, null, values);
        db.close(); // Closing database connection
    }
}
