package app.prompt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PromptOption represents the data holder class of a prompt option <br>
 * An option may have a parent option and a list of sub options <br>
 * Each PromptOption has:
 * <li>An id and a title for identification</li>
 * <li>A description</li>
 * <li>Icon resource id</li>
 * <li>order to order the option</li>
 * <li>A type</li>
 * <li>Whether it is enabled</li>
 * <li>List of SubOptions (PromptOption)</li>
 */
public class PromptOption implements Serializable {
    private String title;
    private String description;
    private int type;
    private int iconResId;
    private boolean enabled;
    /**
     * Kept non-null after being set: a null argument to the setter leaves the previous parent in
     * place.
     */
    private PromptOption parentOption;
    private ArrayList subOptions;
    private int order;
    private int optionId;

    public PromptOption() {

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParentOption(PromptOption parentOption) {
        // A null argument is ignored instead of clearing the parent.
        if (parentOption != null) this.parentOption = parentOption;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PromptOption) {
            PromptOption that = (PromptOption) o;
            // Two options are equal whenever their option ids match, whatever their other fields
            // hold.
            return this.optionId == that.optionId;
        }

        return super.equals(o);
    }

    public void setSubOptions(ArrayList subOptions) {
        this.subOptions = subOptions;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Hashes the option id alone, the one field equals compares, so equal options hash alike.
     */
    @Override
    public int hashCode() {
        int result = 13;
        result = 31 * result + optionId;
        return result;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setIconResId(int resId) {
        iconResId = resId;
    }

    public PromptOption getParentOption() {
        return parentOption;
    }

    public int getIconResId() {
        return iconResId;
    }

    public ArrayList getSubOptions() {
        return subOptions;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
