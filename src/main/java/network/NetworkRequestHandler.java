/*
 * Abstract base that keeps a network manager, an upload listener and a request callback, exposing
 * the manager and the listener through getters.
 */
package network;

import app.network.NetworkRequest;
import com.instabug.library.networkv2.NetworkManager;

/**
 * Holds the network manager, upload listener and callback a request handler uses.
 */
public abstract class NetworkRequestHandler {
    private final NetworkManager networkManager;
    /**
     * Holds the upload listener that getListener returns.
     */
    private final UploadListener requestCode;
    /**
     * Private and without a getter in this class.
     */
    private final NetworkRequest.RequestCallback requestHandler;

    protected NetworkRequestHandler(NetworkManager networkManager, UploadListener requestCode, NetworkRequest.RequestCallback requestHandler) {
        this.networkManager = networkManager;
        this.requestCode = requestCode;
        this.requestHandler = requestHandler;
    }

    public UploadListener getListener() {
        return this.requestCode;
    }

    public NetworkManager getNetworkManager() {
        return this.networkManager;
    }
}
