/*
 * Binds a layout with a RelativeLayout root to four text views. The rowLayout field refers to the
 * root itself, not to a separate child. The three-argument inflate builds the tree from an integer
 * layout id and passes it to bind. bind looks up the text views in order and throws
 * NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class TextRowBinding {

    private final RelativeLayout rootView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final RelativeLayout rowLayout;

    public final TextView valueView;

    public final TextView extraView;

    /**
     * Private and called only from bind, which passes the same root object both as rootView and as
     * rowLayout.
     */
    private TextRowBinding(RelativeLayout rootView, TextView titleView, TextView subtitleView,
            RelativeLayout rowLayout, TextView valueView, TextView extraView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.rowLayout = rowLayout;
        this.valueView = valueView;
        this.extraView = extraView;
    }

    /**
     * Возвращает корневой элемент
     */
    public RelativeLayout getRootView() {
        // Returns the same object as the public rowLayout field.
        return rootView;
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     * @param parent ViewGroup, в который будет внедрено наполнение
     * @param attachToParent True, если наполнение необходимо прикрепить к родительскому элементу
     */
    public static TextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false keeps inflate returning the new root instead of parent, which bind needs.
        View view = inflater.inflate(2131558445, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static TextRowBinding bind(View rootView) {
        int id;
        // id is kept outside the block so that after a break it holds the value of the lookup that
        // returned null.
        missingId: {
            id = 2131361967;
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131361970;
            TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // Строка разметки является самим корневым элементом
            RelativeLayout rowLayout = (RelativeLayout) rootView;

            // The root cast above runs between lookups, so a root that is not a RelativeLayout
            // fails with ClassCastException before this view and the next are checked.
            id = 2131361998;
            TextView valueView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            id = 2131362737;
            TextView extraView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (extraView == null) {
                break missingId;
            }

            // rowLayout is passed twice, so getRootView() and the rowLayout field are always the
            // same object.
            return new TextRowBinding(rowLayout, titleView, subtitleView,
                    rowLayout, valueView, extraView);
        }
        // getResourceName turns the remembered id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
