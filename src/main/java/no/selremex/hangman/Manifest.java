/*
 * Holds a string constant for a permission name, nested under permission.
 */
package no.selremex.hangman;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="no.selremex.hangman.permission.C2D_MESSAGE";
    }
}
