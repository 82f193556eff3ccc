/*
 * Holds a player's id, name and email address. The name and address are fixed when the object is
 * built; only the id can change afterward, through setId.
 */
package se.zalrato.hangman;

/**
 * A player as PlayerDb stores it. The id is set by PlayerDb once the row is created.
 */
public class Player {
    private int id;
    private final String name;
    private final String emailAddress;

    public Player(int id, String name, String emailAddress) {
        this.id = id;
        this.name = name;
        this.emailAddress = emailAddress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
