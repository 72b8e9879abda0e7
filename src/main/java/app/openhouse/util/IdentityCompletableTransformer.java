/*
 * Declares a final class with no members of its own that implements the imported e_2.
 */
package app.openhouse.util;

import Bb.e_2;

public final class IdentityCompletableTransformer implements e_2 {
}
