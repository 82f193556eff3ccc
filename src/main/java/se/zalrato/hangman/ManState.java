/*
 * Tracks the hangman drawing as an integer step counter that starts at 0 and grows by one per
 * manPlusPlus, with two reserved values, 10 for sad and 11 for happy, that the isMan methods test.
 */
package se.zalrato.hangman;

public class ManState {

    private static final int MAN_STATE_0 = 0;
    private static final int MAN_STATE_SAD = 10;
    private static final int MAN_STATE_HAPPY = 11;
    private int manState;

    public ManState() {
        manState = MAN_STATE_0;
        reset();
    }

    /**
     * Ten calls from a reset state reach 10, which isManSad reports as sad.
     */
    public void manPlusPlus() {
        manState = manState + 1;
    }

    public void reset() {
        manState = MAN_STATE_0;
    }
    public boolean isManReset() {return manState == MAN_STATE_0; }
    public boolean isManHappy() {return manState == MAN_STATE_HAPPY; }
    public boolean isManSad() {return manState == MAN_STATE_SAD; }

    public void setManHappy() {
        manState = MAN_STATE_HAPPY;
    }

    public boolean isManHappyOrSad() {
        return isManSad() || isManHappy();
    }

    public void setManState(int manState) {
        this.manState = manState;
    }

    public int getManState() {
        return manState;
    }
}
