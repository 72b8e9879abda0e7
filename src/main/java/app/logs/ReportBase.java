/*
 * A serializable base for reports, holding a readiness flag and a State that subclasses can
 * assign.
 */
package app.logs;

import com.instabug.library.model.State;

import java.io.Serializable;

public abstract class ReportBase implements Serializable {

    private boolean        ready  = false;
    private boolean        synced = false;
    protected      State  state;

    public State getState() {
        return state;
    }

    /**
     * Returns this so that setReady can be chained with other calls.
     */
    public ReportBase setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

}
