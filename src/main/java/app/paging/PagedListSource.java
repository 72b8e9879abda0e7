/*
 * Base for paged data that keeps a one-based page index, raised by incrementPage with no upper
 * bound check.
 */
package app.paging;

import java.util.List;

public abstract class PagedListSource {
    protected int pageIndex = 1;

    protected abstract U6.b_2 getPage(int page);

    protected abstract int getTotalCount();

    protected abstract List getItems();

    protected abstract void setItems(List items);

    protected abstract void reset();

    protected void incrementPage() {
        pageIndex++;
    }
}
