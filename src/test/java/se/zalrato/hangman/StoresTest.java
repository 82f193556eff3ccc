/*
 * Runs create, read, update, list and delete cycles against the two SQLite stores, PlayerDb and
 * WordDb, under Robolectric with the application context. In both stores an id with no row reads
 * back as null rather than throwing.
 */
package se.zalrato.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The player and word stores on the device's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playerDbStoresReadsUpdatesAndDeletesPlayers() {
        PlayerDb players = new PlayerDb(context);
        Player anna = players.createEntry(new Player(0, "Anna", "anna@example.com"));
        Player bo = players.createEntry(new Player(0, "Bo", "bo@example.com"));
        // Both players were built with id 0, yet the store hands out consecutive ids, so the id
        // passed in is not kept.
        assertEquals(anna.getId() + 1, bo.getId());
        assertEquals("anna@example.com", players.readEntry(anna.getId()).getEmailAddress());
        // Bo's id plus one was never issued, so no row exists for it.
        assertNull(players.readEntry(bo.getId() + 1));

        players.updateEntry(new Player(anna.getId(), "Anna K", "ak@example.com"));
        Player updated = players.readEntry(anna.getId());
        assertEquals("Anna K", updated.getName());
        assertEquals("ak@example.com", updated.getEmailAddress());

        List<Player> all = players.readAllEntries();
        assertEquals(2, all.size());
        assertEquals(anna.getId(), all.get(0).getId());
        assertEquals("Bo", all.get(1).getName());
        players.deleteEntry(anna);
        assertNull(players.readEntry(anna.getId()));
        assertEquals(1, players.size());

        // A raised version upgrades the installed database by making the table anew.
        players.onUpgrade(players.getWritableDatabase(), 1, 2);
        // Making the table anew drops every row, so the size falls from 1 to 0.
        assertEquals(0, players.size());
    }

    @Test
    public void wordDbStoresReadsUpdatesAndDeletesWords() {
        WordDb words = new WordDb(context);
        // WordDb keeps the ids the caller gives, inserted out of order here as 7, 3, 5.
        words.createEntry(new WordEntry(7, 300, "RÖD"));
        words.createEntry(new WordEntry(3, 300, "BLÅ"));
        words.createEntry(new WordEntry(5, 1, "RED"));
        assertEquals("RÖD", words.readEntry(7).getWord());
        assertEquals(300, words.readEntry(7).getCategoryId());
        assertNull(words.readEntry(4));

        words.updateEntry(new WordEntry(5, 300, "GUL"));
        assertEquals("GUL", words.readEntry(5).getWord());
        // Once word 5 moves from category 1 to 300, three words share 300 and none remain in 1.
        assertEquals(3, words.getNumberOfWordsForCategory(300));
        assertEquals(0, words.getNumberOfWordsForCategory(1));

        List<WordEntry> all = words.readAllEntries();
        // Rows come back sorted by id as 3, 5, 7, not in the order they were inserted.
        assertEquals(List.of(3, 5, 7), List.of(all.get(0).getId(), all.get(1).getId(), all.get(2).getId()));
        words.deleteEntry(all.get(0));
        assertNull(words.readEntry(3));
        assertEquals(2, words.size());
    }
}
