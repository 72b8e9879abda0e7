/*
 * Declares three public static final integer constants: first, second, third.
 */
package app.ids;

public abstract class ViewIds {

   public static final int first = 2131362103;

   public static final int second = 2131362628;

   public static final int third = 2131362825;
}
