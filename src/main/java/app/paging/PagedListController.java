/*
 * Thin wrapper that forwards paging calls to a PagedListSource and keeps an enabled flag that none
 * of its other methods read.
 */
package app.paging;

import java.util.List;

public class PagedListController  {
    private PagedListSource source;
    private boolean enabled = true;

    public PagedListController(PagedListSource source) {
        this.source = source;
    }

    public U6.b_2 getPage(int page) {
        return source.getPage(page);
    }

    public void setItems(List items) {
        source.setItems(items);
    }

    public void reset() {
        source.reset();
        // The index is set back to the first page after the source's own reset, so anything the
        // source's reset does to it is overwritten.
        source.pageIndex = 1;
    }

    public List getItems() {
        return source.getItems();
    }

    public int getTotalCount() {
        return source.getTotalCount();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCurrentPage() {
        return source.pageIndex;
    }

    public void incrementPage() {
        source.incrementPage();
    }

}
