/*
 * Holds one row of app preferences: a keyboard layout code and a sound flag, both starting at the
 * defaults declared below.
 */
package se.zalrato.hangman;

public class AppSetting {

    public int appId;

    public int keyboard = DEFAULT_KEYBOARD_LAYOUT;
    public boolean sound = DEFAULT_SOUND_ENABLE;

    public boolean isKeyboardQwerty() {
        // Any keyboard value other than KEYBOARD_QWERTY, including unknown codes, reads as not
        // QWERTY.
        return keyboard == KEYBOARD_QWERTY;
    }

    public boolean isSoundOn() {
        return sound;
    }

    public void setSoundOn() {
        sound = true;
    }

    public void setSoundOff() {
        sound = false;
    }

    public void toggleSoundOnOff() {
        sound = !isSoundOn();
    }

    public void setKeyboardAbcdef() {
        keyboard = KEYBOARD_ABCDEF;
    }

    public void setKeyboardQwerty() {
        keyboard = KEYBOARD_QWERTY;
    }

    public static final int DEFAULT_KEYBOARD_LAYOUT = AppSetting.KEYBOARD_ABCDEF;
    public static final boolean DEFAULT_SOUND_ENABLE = true;
    public static final int KEYBOARD_ABCDEF = 0;
    public static final int KEYBOARD_QWERTY = 1;
}
