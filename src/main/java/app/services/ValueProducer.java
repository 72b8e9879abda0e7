/*
 * Single-method interface for code that yields an untyped Object on request.
 */
package app.services;

public interface ValueProducer {
    Object produce();
}
