/*
 * Declares a final class with no members of its own that implements the imported M_2.
 */
package app.openhouse.util;

import Bb.M_2;

public final class IdentitySingleTransformer implements M_2 {
}
