/*
 * Declares a final class with no members of its own that implements Bb.m_2.
 */
package app.openhouse.util;

public final class IdentityMaybeTransformer implements Bb.m_2 {
}
