/*
 * Binds a layout with a LinearLayout root to six typed children, one of them a RoundedImageView
 * from the roundedimageview library. Only the three-argument inflate exists, so callers pass a
 * parent argument and an attach flag. inflate creates the tree from an integer layout id and hands
 * it to bind. bind checks each child in order and throws NullPointerException naming the first
 * missing one, so an instance never holds a null child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class RoundedItemBinding {

    /**
     * The view bind received, cast to LinearLayout and returned by getRootView.
     */
    private final LinearLayout rootView;

    public final TextView nameView;

    public final TextView subtitleView;

    public final ImageView iconView;

    public final TextView timeView;

    public final RelativeLayout contentLayout;

    public final RoundedImageView roundedImageView;

    /**
     * Private and reached only from bind, after every child has passed its null check.
     */
    private RoundedItemBinding(LinearLayout rootView, TextView nameView,
            TextView subtitleView, ImageView iconView, TextView timeView,
            RelativeLayout contentLayout, RoundedImageView roundedImageView) {
        this.rootView = rootView;
        this.nameView = nameView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.timeView = timeView;
        this.contentLayout = contentLayout;
        this.roundedImageView = roundedImageView;
    }

    /**
     * Возвращает корневой элемент
     */
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     * @param parent ViewGroup, в который будет внедрено наполнение
     * @param attachToParent True, если наполнение необходимо прикрепить к родительскому элементу
     */
    public static RoundedItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false keeps inflate returning the new root instead of parent; a non-null parent only
        // supplies layout parameters.
        View view = inflater.inflate(2131558602, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent makes this throw NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static RoundedItemBinding bind(View rootView) {
        int id;
        // id stays visible after the block so the throw reports the lookup that failed, not the
        // last one tried.
        missingId: {
            id = 2131361870;
            TextView nameView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = 2131361875;
            TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131361959;
            ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131361969;
            TextView timeView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = 2131361983;
            RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131362212;
            // The cast needs a RoundedImageView; an ordinary ImageView under this id raises
            // ClassCastException instead of the missing-view error.
            RoundedImageView roundedImageView = (RoundedImageView) ViewFinder.findChildViewById(rootView, id);
            if (roundedImageView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all six children are found.
            return new RoundedItemBinding((LinearLayout) rootView, nameView, subtitleView,
                    iconView, timeView, contentLayout, roundedImageView);
        }
        // getResourceName maps the remembered id to its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
