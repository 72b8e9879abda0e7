/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package app.config2;

public abstract class EmptyBase {
}
