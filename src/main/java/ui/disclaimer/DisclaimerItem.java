/*
 * Serializable title, content and clickable flag for one disclaimer row, so it can travel in a
 * fragment argument Bundle. Setters return this for chaining, and content can only be set in the
 * constructor.
 */
package ui.disclaimer;

import java.io.Serializable;

public class DisclaimerItem implements Serializable {

    private String title;
    private String content;
    private boolean clickable = false;


    public DisclaimerItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public DisclaimerItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public DisclaimerItem setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public String getContent() {
        return content;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getTitle() {
        return title;
    }
}
