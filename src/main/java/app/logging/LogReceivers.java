/*
 * Static shortcut to the shared factory, which always prepends a store.
 */
package app.logging;

public abstract class LogReceivers {
    public static CompositeLogReceiver create(LogReceiver... receivers) {
        return LogReceiverFactory.factory.create(receivers);
    }
}
