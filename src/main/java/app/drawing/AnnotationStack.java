/*
 * Keeps annotations in two layers plus a history stack for undo. After every add or remove,
 * ordered holds each background item ahead of each foreground item, so index 0 is the first
 * background entry when one exists. The history stack records additions in order, and undo pops
 * from it.
 */
package app.drawing;

import com.instabug.chat.annotation.b_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AnnotationStack implements Serializable {
    private ArrayList<b_2> ordered = new ArrayList<>();

    private ArrayList<b_2> foreground = new ArrayList<>();
    private ArrayList<b_2> background = new ArrayList<>();
    private Stack<b_2> history = new Stack<>();

    /**
     * ordered is cleared and refilled in place, so a list already returned by getAnnotations sees
     * the change.
     */
    private void rebuild() {
        ordered.clear();
        ordered.addAll(background);
        ordered.addAll(foreground);
    }

    public b_2 getAnnotation(int index) {
        return ordered.get(index);
    }

    public List<b_2> getAnnotations() {
        return ordered;
    }

    public void addBackground(b_2 annotation) {
        background.add(annotation);
        rebuild();
        history.add(annotation);
    }

    public int size() {
        return ordered.size();
    }

    public void addForeground(b_2 annotation) {
        foreground.add(annotation);
        rebuild();
        history.add(annotation);
    }

    public int indexOf(b_2 annotation) {
        return ordered.indexOf(annotation);
    }

    public b_2 undo() {
        if (history.size() > 0) {
            b_2 ann = history.pop();

            // The popped entry is removed from every list and returned only when its h() check is
            // false. Otherwise it stays in its layer, but it has already left the history, and
            // null is returned.
            if (!ann.h()) {
                remove(ann);
                return ann;
            }
        }

        return null;
    }

    /**
     * Only pushes onto the history; it does not put the annotation back into a layer.
     */
    public void redo(b_2 ann) {
        if (ann != null)
            history.push(ann);
    }

    public void remove(b_2 ann) {
        // The foreground is tried first; the background is searched only if the item was not found
        // there.
        if (!foreground.remove(ann))
            background.remove(ann);
        ordered.remove(ann);

        int index;
        // Removes every history occurrence, not just the top one, so a later undo cannot pop an
        // annotation that is already gone.
        while ((index = history.indexOf(ann)) != -1)
            history.remove(index);
    }
}
