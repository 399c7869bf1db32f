/*
 * A checked exception that carries only a message.
 */
package unnamed;

public final class GameException extends Exception {

    public GameException(String message) {
        super(message);
    }
}
