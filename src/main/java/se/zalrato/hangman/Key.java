/*
 * Holds one keyboard button's view id, visibility and shown letter, fixed at construction.
 */
package se.zalrato.hangman;

class Key {
    final int resourceId;
    final int visibility;
    final String letter;

    Key(int resourceId, int visibility, String letter) {
        this.resourceId = resourceId;
        this.visibility = visibility;
        this.letter = letter;
    }
}
