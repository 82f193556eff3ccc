/*
 * Receives the outcomes of DatabaseHandler's asynchronous reads and inserts of the app setting and
 * the saved game, each delivered on the Android main thread.
 */
package se.zalrato.hangman;

public interface DatabaseCallback {
    void onAppSettingFetched(AppSetting appSetting);

    void onAppSettingInsertSuccess(AppSetting appSetting);
    void onAppSettingInsertFailed(AppSetting appSetting);

    void onAppSettingNotFound();

    void onGameFetched(Game game);

    void onGameInsertSuccess(Game game);
    void onGameInsertFailed(Game game);

    void onGameNotFound();
}
