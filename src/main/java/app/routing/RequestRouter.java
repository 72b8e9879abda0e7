package app.routing;

/**
 * Routes the APM's requests.
 */
public interface RequestRouter {
}
