/*
 * Callback contract for a detector view host that sets delay, visibility, enabled state and
 * threshold.
 */
package callbacks;

import ui.base.ViewHost;

public interface DetectorCallback extends ViewHost {

  void setDelay(int value);

  void setVisible(boolean visible);

  void setEnabled(boolean enabled);

  void setThreshold(int value);
}
