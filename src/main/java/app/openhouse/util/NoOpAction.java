/*
 * Declares a final class with no members of its own that implements Bb.i_2.
 */
package app.openhouse.util;

public final class NoOpAction implements Bb.i_2 {
}
