/*
 * Marks Operations that pick a list of spans, as SpansOperation expects.
 */
package app.fileops;

public interface SpansSelector extends Operation {
}
