/*
 * Tests the app's storage in three parts: Room round trips of Game and AppSetting through their
 * DAOs, the order of DatabaseHandler's callbacks, and CategoryDb's write, read and upgrade. Every
 * database() call builds a new Room instance on the same file name with main-thread queries
 * allowed. That lets the tests call the DAOs and block on their results directly from the test
 * thread.
 */
package se.zalrato.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.EmptyResultSetException;
import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Room tables behind the setting and the game, DatabaseHandler's reports, and CategoryDb.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Robolectric's application context, used by every database in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private AppDatabase database() {
        // allowMainThreadQueries lets blockingGet run on the test thread, which Room otherwise
        // refuses.
        return Room.databaseBuilder(context, AppDatabase.class, "test-database").allowMainThreadQueries().build();
    }

    @Test
    public void gameRowsAreWrittenAndReadBackWholly() {
        Game game = new Game();
        game.id = 4;
        // Word id 12, category id 205, word "ST JOHNS". The hit 'S' and the miss 'Q' then set the
        // letter lists and the dashed word that are read back below.
        game.startNewWord(12, 205, "ST JOHNS");
        game.theWord.isLetterAHitAndUpdateHitMissLetters('S');
        game.theWord.isLetterAHitAndUpdateHitMissLetters('Q');
        game.manState.manPlusPlus();
        game.setNotFlawlessWord();
        game.fiveWordsPlusPlus();
        game.diamond.addDiamonds(3);
        game.score.wonPlusPlus();
        game.score.lostPlusPlus();
        game.score.lostPlusPlus();
        GameDao games = database().gameDao();
        // The same id is inserted twice. The row read back holds four diamonds, so the second
        // insert replaced the first instead of failing.
        games.insertGame(game);
        game.diamond.addOneDiamond();
        games.insertGame(game);

        // blockingGet waits for the Single and returns its value.
        Game read = games.findById(4).blockingGet();
        assertEquals(4, read.id);
        assertEquals(12, read.getWordId());
        assertEquals(205, read.getCategoryId());
        assertFalse(read.isAllLettersAreCorrect());
        assertEquals(1, read.getCorrectWordsInARow());
        assertEquals(1, read.manState.getManState());
        assertEquals(4, read.diamond.getCount());
        assertEquals("ST JOHNS", read.theWord.getWord());
        // "ST JOHNS" gives S, a dash for T, the space, four dashes for JOHN, then S. The hit S
        // shows at both ends, and each hidden letter becomes an en dash.
        assertEquals("S\u2013 \u2013\u2013\u2013\u2013S", read.theWord.getDashedWord());
        assertEquals("S", read.theWord.getHitLetters());
        assertEquals("Q", read.theWord.getMissLetters());
        assertEquals(1, read.score.getWon());
        assertEquals(2, read.score.getLost());

        // A missing row makes the Single fail with EmptyResultSetException instead of emitting
        // null.
        games.findById(5).test().assertError(EmptyResultSetException.class);
    }

    @Test
    public void settingRowsAreWrittenAndReadBack() {
        AppSettingDao settings = database().appSettingDao();
        // The same check for a missing setting, made before any insert.
        settings.findById(1).test().assertError(EmptyResultSetException.class);
        AppSetting setting = new AppSetting();
        setting.appId = 1;
        setting.setKeyboardQwerty();
        setting.setSoundOff();
        settings.insertAppSetting(setting);
        AppSetting read = settings.findById(1).blockingGet();
        assertEquals(1, read.appId);
        assertTrue(read.isKeyboardQwerty());
        assertFalse(read.isSoundOn());
    }

    /**
     * Keeps what DatabaseHandler reports, in order.
     */
    private static class Reports implements DatabaseCallback {
        /**
         * One tag for each callback, in the order the callbacks arrive.
         */
        final List<String> said = new ArrayList<>();
        /**
         * The setting and game from the latest fetch, so their values can be checked.
         */
        AppSetting appSetting;
        Game game;

        public void onAppSettingFetched(AppSetting appSetting) {
            this.appSetting = appSetting;
            said.add("setting fetched");
        }

        public void onAppSettingInsertSuccess(AppSetting appSetting) {
            said.add("setting inserted");
        }

        public void onAppSettingInsertFailed(AppSetting appSetting) {
            said.add("setting insert failed");
        }

        public void onAppSettingNotFound() {
            said.add("setting not found");
        }

        public void onGameFetched(Game game) {
            this.game = game;
            said.add("game fetched");
        }

        public void onGameInsertSuccess(Game game) {
            said.add("game inserted");
        }

        public void onGameInsertFailed(Game game) {
            said.add("game insert failed");
        }

        public void onGameNotFound() {
            said.add("game not found");
        }
    }

    @Test
    public void theHandlerReportsFoundNotFoundAndInserted() {
        DatabaseHandler handler = new DatabaseHandler(context);
        Reports reports = new Reports();
        handler.getAppSetting(reports, 1);
        // The handler reports asynchronously. Running the looper until each report arrives, before
        // making the next call, keeps the order of the list fixed.
        Host.runUntil(() -> reports.said.size() == 1);
        handler.getGame(reports, 1);
        Host.runUntil(() -> reports.said.size() == 2);
        // With nothing stored, both lookups report not found instead of fetched.
        assertEquals(List.of("setting not found", "game not found"), reports.said);

        AppSetting setting = new AppSetting();
        setting.appId = 1;
        setting.setSoundOff();
        handler.insertAppSetting(reports, setting);
        Host.runUntil(() -> reports.said.size() == 3);
        Game game = new Game();
        game.id = 1;
        game.startNewWord(2, 3, "OAK");
        handler.insertGame(reports, game);
        Host.runUntil(() -> reports.said.size() == 4);
        handler.getAppSetting(reports, 1);
        Host.runUntil(() -> reports.said.size() == 5);
        handler.getGame(reports, 1);
        Host.runUntil(() -> reports.said.size() == 6);
        // The first two reports were checked above; the remaining four must follow the order of
        // the calls.
        assertEquals(List.of("setting inserted", "game inserted", "setting fetched", "game fetched"), reports.said.subList(2, 6));
        assertFalse(reports.appSetting.isSoundOn());
        assertEquals("OAK", reports.game.theWord.getWord());
    }

    @Test
    public void categoryDbUpdatesOrInsertsAndReadsBackIntoTheList() {
        CategoryDb db = new CategoryDb(context);
        CategoryEntry colors = new CategoryEntry(0, "Colors", "en", Level.LEVEL_EASY);
        colors.setIsSelected(true);
        colors.wonPlusPlus();
        // Id 0 is written twice. The second write, with one win, one loss and not selected, is the
        // one read back below.
        db.updateCategory(colors);
        colors.lostPlusPlus();
        colors.setIsSelected(false);
        db.updateCategory(colors);
        db.updateCategory(new CategoryEntry(999, "Gone", "en", Level.LEVEL_HARD));

        List<CategoryEntry> list = new DefaultCategories().getCategoryList();
        // The read must leave entry 1's in-memory win count of 7 as it was set here.
        list.get(1).setWon(7);
        db.updateListFromDb(list);
        // The first default entry takes the values last written for id 0.
        assertFalse(list.get(0).isSelected());
        assertEquals(1, list.get(0).getWon());
        assertEquals(1, list.get(0).getLost());
        assertEquals(7, list.get(1).getWon());

        // What was read is not written back: a row changed since stays as it is.
        CategoryEntry changed = new CategoryEntry(0, "Colors", "en", Level.LEVEL_EASY);
        changed.setWon(9);
        db.updateCategory(changed);
        // Reading does not count as a change for saveToDb, so this save writes nothing over the
        // stored 9.
        list.get(0).saveToDb(db);
        CategoryEntry read = new CategoryEntry(0, "Colors", "en", Level.LEVEL_EASY);
        db.readCategory(read);
        assertEquals(9, read.getWon());

        // A raised version upgrades the installed database by making the table anew.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        CategoryEntry upgraded = new CategoryEntry(0, "Colors", "en", Level.LEVEL_EASY);
        db.readCategory(upgraded);
        // The table is made anew, so the earlier row is gone and won reads as 0.
        assertEquals(0, upgraded.getWon());
    }
}
