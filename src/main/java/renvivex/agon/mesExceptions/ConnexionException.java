/*
 * Checked exception with a fixed default message saying AgonWeb cannot be reached, or a message
 * supplied by the caller.
 */
package renvivex.agon.mesExceptions;

public class ConnexionException extends Exception {

    public ConnexionException() {
        super("Pas de connexion possible à AgonWeb");
    }

    public ConnexionException(String message) {
        super(message);
    }
}
