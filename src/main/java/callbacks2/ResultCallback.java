/*
 * Receives a list of results together with the request callback to answer through.
 */
package callbacks2;

import java.util.List;

import app.network.NetworkRequest;

public interface ResultCallback {
    void deliverResults(List list, NetworkRequest.RequestCallback requestCallback);
}
