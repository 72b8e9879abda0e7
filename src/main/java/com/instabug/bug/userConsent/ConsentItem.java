package com.instabug.bug.userConsent;

/**
 * One consent the reporting screen asks the user for: a checkbox with its text; a mandatory one
 * must be checked before the report can be sent.
 */
public class ConsentItem {
    /**
     * The key identifies the consent; adding one with an existing key replaces it.
     */
    private final String key;
    private final String description;
    private final boolean mandatory;
    /**
     * The user's tick is the only mutable field. Changing the key, text or mandatory flag means
     * replacing the item.
     */
    private boolean checked;

    public ConsentItem(String key, String description, boolean mandatory, boolean checked) {
        this.key = key;
        this.description = description;
        this.mandatory = mandatory;
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
