package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the ads SDK's reward item, which is not served here: the number of diamonds earned.
 */
public class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    /**
     * The SDK's version also has getType.
     */
    public int getAmount() {
        return amount;
    }
}
