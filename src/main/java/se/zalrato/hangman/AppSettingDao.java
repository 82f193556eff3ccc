/*
 * Declares the insert and lookup-by-id operations for stored app settings.
 */
package se.zalrato.hangman;

import io.reactivex.Single;

public interface AppSettingDao {
    void insertAppSetting(AppSetting... setting);

    Single<AppSetting> findById(int id);
}
