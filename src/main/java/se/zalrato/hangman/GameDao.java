/*
 * Room data access for the Game table: a single-row lookup by id and an insert that replaces any
 * row with the same primary key.
 */
package se.zalrato.hangman;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

@Dao
public interface GameDao {

    /**
     * Returns a Single, so a missing id arrives as an error rather than as a null Game.
     */
    @Query("SELECT * FROM Game WHERE id = :id LIMIT 1")
    Single<Game> findById(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGame(Game... games);
}
