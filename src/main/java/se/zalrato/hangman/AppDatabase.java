/*
 * Room database base class exposing the DAOs for games and app settings.
 */
package se.zalrato.hangman;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract GameDao gameDao();

    public abstract AppSettingDao appSettingDao();
}
