package invocation;

/**
 * A callback the host app hands to the SDK's facade, to be told when the SDK is invoked.
 */
public interface InvocationInterceptor {
}
