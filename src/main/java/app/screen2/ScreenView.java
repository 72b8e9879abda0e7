package app.screen2;

/**
 * A screen whose toolbar title the fragments it hosts change while they show.
 */
public interface ScreenView {
    String getToolbarTitle();

    void setToolbarTitle(String title);
}
