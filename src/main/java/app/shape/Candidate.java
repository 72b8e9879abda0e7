/*
 * One template shape: its path in the 28-unit box and the fraction of the box width cut from each
 * side.
 */
package app.shape;

import android.graphics.Path;

public class Candidate {
    float offset;
    Path path = new Path();
}
