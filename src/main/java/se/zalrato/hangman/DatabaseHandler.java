/*
 * Builds the Room database and runs the app-setting and game reads and inserts off the main
 * thread. Each outcome is reported through a DatabaseCallback on the main thread. Reads subscribe
 * to DAO Singles on a new thread, while inserts wrap the blocking DAO call in a Completable on the
 * io scheduler. Each method returns at once, so callers must act on the result inside the
 * callback, not after the call.
 */
package se.zalrato.hangman;

import android.content.Context;

import androidx.room.Room;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DatabaseHandler {

    private static final String DATABASE_NAME = "hangman-database";

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static DatabaseHandler _instance = null;

    private AppDatabase appDatabase;
    private Context context;

    private Disposable disposable;

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static DatabaseHandler getInstance(Context context) {
        if (_instance == null) {
            _instance = new DatabaseHandler(context);
        }

        return _instance;
    }

    public DatabaseHandler(Context context) {
        this.context = context;

        // Room opens the database on first DAO access, so building it here does no disk work yet.
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
                // Wipe and rebuild the database when the schema changes and no migration is provided.
                .fallbackToDestructiveMigration()
                .build();
    }

    public void getAppSetting(final DatabaseCallback databaseCallback, int id) {
        // The Single runs on a fresh thread and delivers its result on the main thread, so the
        // callback may touch views.
        appDatabase.appSettingDao().findById(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AppSetting>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // empty on purpose if needed
                    }

                    @Override
                    public void onSuccess(AppSetting appSetting) {
                        databaseCallback.onAppSettingFetched(appSetting);
                    }

                    // Any failure, including Room's error when no row has the id, is reported as
                    // not found.
                    @Override
                    public void onError(Throwable e) {
                        databaseCallback.onAppSettingNotFound();
                    }
                });
    }

    public void insertAppSetting(final DatabaseCallback databaseCallback, final AppSetting appSetting) {
        // subscribeOn affects the whole chain wherever it sits, so the insert runs on the io
        // scheduler while observeOn still moves completion to the main thread.
        Completable.fromAction(() -> appDatabase.appSettingDao().insertAppSetting(appSetting))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // empty on purpose if needed
                    }

                    @Override
                    public void onComplete() {
                        databaseCallback.onAppSettingInsertSuccess(appSetting);
                    }

                    // The exception is dropped; the callback gets back only the setting it tried
                    // to store.
                    @Override
                    public void onError(Throwable e) {
                        databaseCallback.onAppSettingInsertFailed(appSetting);
                    }
                });
    }

    /**
     * Same pattern as getAppSetting, but reads the saved Game row.
     */
    public void getGame(final DatabaseCallback databaseCallback, int id) {
        appDatabase.gameDao().findById(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Game>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // empty on purpose if needed
                    }

                    @Override
                    public void onSuccess(Game game) {
                        databaseCallback.onGameFetched(game);
                    }

                    @Override
                    public void onError(Throwable e) {
                        databaseCallback.onGameNotFound();
                    }
                });
    }

    /**
     * Same pattern as insertAppSetting; with the DAO's REPLACE strategy, an existing row with the
     * same id is overwritten and reported as success.
     */
    public void insertGame(final DatabaseCallback databaseCallback, final Game game) {
        Completable.fromAction(() -> appDatabase.gameDao().insertGame(game))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // empty on purpose if needed
                    }

                    @Override
                    public void onComplete() {
                        databaseCallback.onGameInsertSuccess(game);
                    }

                    @Override
                    public void onError(Throwable e) {
                        databaseCallback.onGameInsertFailed(game);
                    }
                });
    }
}
