/*
 * View contract for the proactive bug modal, adding a dismiss action.
 */
package bug.proactive;

import ui.base.ViewHost;

public interface ProactiveBugsView extends ViewHost {

    void dismiss();
}
