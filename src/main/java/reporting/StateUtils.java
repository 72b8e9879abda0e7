/*
 * Copies the current user email into the given State only when the custom-identified-email feature
 * is enabled and the state is non-null, then returns that same state.
 */
package reporting;

import com.instabug.library.SdkFeatureState;
import com.instabug.library.model.State;

import attachments.AttachmentRegistry;
import app.user.UserInfo;

public abstract class StateUtils {

    public static State attachIdentifiedEmail (State state) {
        if (AttachmentRegistry.getFeatureState("CRASHES_CUSTOM_IDENTIFIED_EMAIL") == SdkFeatureState.ENABLED
                && state != null) {
            state.setUserEmail(UserInfo.getUserEmail());
        }

        return state;
    }
}
