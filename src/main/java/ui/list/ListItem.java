/*
 * Mutable holder for a list row's title, subtitle, selection flag, id, tag and hint.
 */
package ui.list;

public class ListItem {

    private String id;
    private String tag;
    private CharSequence title;
    private CharSequence subtitle;
    private boolean selected;
    private String hint;

    /**
     * The tag and hint are not set here and stay null until their setters are called.
     */
    public ListItem(CharSequence title, CharSequence subtitle, boolean selected, String id) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.id = id;
    }

    /**
     * Returns the hint set through setHint, not the id passed to the constructor; that id is
     * returned by getId2.
     */
    public String getId() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getId2() {
        return id;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }
}
