/*
 * Operations the add-feature-request screen offers its presenter: reading entered values,
 * configuring the name and email fields, and opening the success, details or list screens.
 */
package featurerequest;

import ui.base.ViewHost;

interface FeatureRequestView extends ViewHost {
    /**
     * Returns null when the title is blank.
     */
    String getTitle();

    String getName();

    void openSuccessScreen();

    void openDetailsScreen();

    String getRawEmail();

    void setMaxLength(int maxLength);

    void setEmail(String email);

    void setEmailRequired(boolean required);

    void setName(String name);

    void hideNameField();

    void openListScreen();

    String getDescription();

    /**
     * Returns null when the email is blank or malformed.
     */
    String getValidEmail();

    void hideEmailField();
}
