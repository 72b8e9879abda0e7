/*
 * Holds one public static final integer constant named icon.
 */
package app.drawables;

public abstract class DrawableIds {

   public static final int icon = 2131230844;
}
