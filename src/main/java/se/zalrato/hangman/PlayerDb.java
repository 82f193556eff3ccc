/*
 * Stores players (autoincrement id, name, email) in a single SQLite table through SQLiteOpenHelper
 * and maps rows to Player objects. The entry methods each open a database handle, run one query or
 * statement, and close the handle before returning, so no handle is held between calls. SQLite
 * assigns the id on insert and it is written back into the Player; later reads, updates and
 * deletes match rows by that id.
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

public class PlayerDb extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "players.db";
    private static final int DATABASE_VERSION = 1;

    // Table Names
    private static final String TABLE_PLAYERS = "players";

    // Player Table - column names
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";

    // Create table SQL queries
    private static final String SQL_CREATE_TABLE = "create table " + TABLE_PLAYERS + "(" + KEY_ID
            + " integer primary key autoincrement, " + KEY_NAME + " text not null, "
            + KEY_EMAIL + " text not null" + ");";
    /**
     * Used by both onUpgrade and dropTables; IF EXISTS makes it harmless when the table is absent.
     */
    private static final String SQL_DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_PLAYERS;

    public PlayerDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The database being upgraded is used as it is, since dropTables would open and close it
        sqLiteDatabase.execSQL(SQL_DELETE_TABLE);
        // Recreates the table empty, so any version change discards every stored player.
        onCreate(sqLiteDatabase);
    }

    private void createTables(SQLiteDatabase sqLiteDatabase){
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE);
    }

    /**
     * Opens a writable database and runs the plain create statement, which SQLite rejects if the
     * table already exists, so this is for use after dropTables.
     */
    public void createTables(){
        SQLiteDatabase db = this.getWritableDatabase();
        createTables(db);
    }

    public void dropTables(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(SQL_DELETE_TABLE);
        db.close();
    }

    public Player readEntry(int id) {
        Player player = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects the row whose id equals the argument; the id is bound as a parameter rather than
        // concatenated.
        Cursor cursor = db.query(TABLE_PLAYERS, new String[] {KEY_ID, KEY_NAME, KEY_EMAIL},
                KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                player = new Player(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_EMAIL))
                );
            }
            cursor.close();
        }
        db.close();

        // Null when no row has that id.
        return player;
    }

    public List<Player> readAllEntries() {

        // Rows come back in ascending id order, which is insertion order for autoincrement ids.
        String selectQuery = "SELECT  * FROM " + TABLE_PLAYERS + " ORDER BY " + KEY_ID;
        return readEntriesGeneric(selectQuery);
    }

    public int size() {
        SQLiteDatabase db = this.getReadableDatabase();
        int count = (int) DatabaseUtils.queryNumEntries(db, TABLE_PLAYERS);
        db.close();
        return count;
    }

    private List<Player> readEntriesGeneric(String selectQuery) {
        List<Player> players = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Column indexes are looked up once, before the loop, and reused for each row.
        int idIndx = cursor.getColumnIndex(KEY_ID);
        int nameIndx = cursor.getColumnIndex(KEY_NAME);
        int emailIndx = cursor.getColumnIndex(KEY_EMAIL);
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                Player player = new Player(cursor.getInt(idIndx),
                        cursor.getString(nameIndx), cursor.getString(emailIndx));
                players.add(player);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return players;
    }

    public void updateEntry(Player player) {
        ContentValues values = new ContentValues();
        // The id is written back unchanged; the where clause below picks the row, and an id with
        // no row changes nothing.
        values.put(KEY_ID, player.getId());
        values.put(KEY_NAME, player.getName());
        values.put(KEY_EMAIL, player.getEmailAddress());

        updateEntryGeneric(player.getId(), values);
    }

    private void updateEntryGeneric(int id, ContentValues update) {
        String[] args = {String.valueOf(id)};
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_PLAYERS, update, KEY_ID + " = ?", args);
        db.close();
    }
    // Creating player entry
    public Player createEntry(Player player) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, player.getName());
        values.put(KEY_EMAIL, player.getEmailAddress());

        // insert row
        int id = (int) db.insert(TABLE_PLAYERS, null, values);
        db.close();
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert leaves the player with
        // id -1; the same object passed in is returned.
        player.setId(id);
        return player;
    }

    public void deleteEntry(Player player) {
        String[] args = {String.valueOf(player.getId())};
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletes by id only; name and email are ignored, and an unknown id deletes nothing.
        db.delete(TABLE_PLAYERS, KEY_ID+"=?", args);
        db.close();
    }
}
