/*
 * Supplies the token that a network request builder attaches to requests.
 */
package app.network;

public interface TokenProvider {
    String getToken();
}
