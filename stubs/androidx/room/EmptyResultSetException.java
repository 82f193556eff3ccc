package androidx.room;

/**
 * Stand-in for room-rxjava2's EmptyResultSetException, which goes with RxRoom here: a query for a
 * Single found no row.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
