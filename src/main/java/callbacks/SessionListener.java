/*
 * Contract for adding and removing Task listeners and for setting a priority.
 */
package callbacks;

import models.Task;

public interface SessionListener {
    void addListener(Task listener);

    void setPriority(int priority);

    void removeListener(Task listener);
}
