/*
 * Possible classification outcomes; NONE marks a stroke whose best match failed the coverage
 * checks.
 */
package app.shape;

public enum ShapeType {
    ARROW,
    RECT,
    OVAL,
    LINE,
    NONE;
}
