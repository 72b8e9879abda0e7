/*
 * Binds to an activity and receives dialog event and action JSON.
 */
package rating.dialog;

import android.app.Activity;

public interface RatingDialogListener {

    void attach(Activity activity);

    void onDialogEvent(String eventJson);

    void onDialogAction(String actionJson);
}
