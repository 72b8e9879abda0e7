/*
 * Declares a session repository lifecycle: start, then item lookups by name, then finish.
 */
package core.session;

import java.util.List;

public interface SessionRepository {


    void start();


    public List getItems(String itemName);


    void finish();
}
