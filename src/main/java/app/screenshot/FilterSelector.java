/*
 * Lets callers set integer filter types and read back the resulting view filters.
 */
package app.screenshot;

import java.util.List;

public interface FilterSelector {
    void setTypes(int... ids);

    List getFilters();
}
