/*
 * Binds a layout with a RelativeLayout root to ten typed child views, among them two EditText
 * fields, and returns them as public fields. inflate builds the tree from an integer layout id and
 * forwards it to bind, and bind can also be used on a root inflated elsewhere. Lookups happen in a
 * fixed order, and the first missing view ends the search with a NullPointerException that names
 * that view's resource. No partly filled binding is ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class EditFormBinding {

    /**
     * Same object as the view passed to bind, typed as RelativeLayout and returned by getRootView.
     */
    private final RelativeLayout rootView;

    public final ImageView iconView;

    public final LinearLayout searchLayout;

    public final TextView hintView;

    public final ImageView clearView;

    public final RelativeLayout inputLayout;

    public final LinearLayout chipsLayout;

    public final RelativeLayout actionsLayout;

    public final TextView errorView;

    public final EditText firstEditText;

    public final EditText secondEditText;

    /**
     * Only bind calls this constructor, and only after checking every child argument for null.
     */
    private EditFormBinding(RelativeLayout rootView, ImageView iconView,
            LinearLayout searchLayout, TextView hintView, ImageView clearView,
            RelativeLayout inputLayout, LinearLayout chipsLayout,
            RelativeLayout actionsLayout, TextView errorView, EditText firstEditText,
            EditText secondEditText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.searchLayout = searchLayout;
        this.hintView = hintView;
        this.clearView = clearView;
        this.inputLayout = inputLayout;
        this.chipsLayout = chipsLayout;
        this.actionsLayout = actionsLayout;
        this.errorView = errorView;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
    }

    /**
     * Возвращает корневой элемент
     */
    public RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     */
    public static EditFormBinding inflate(LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the view is created without a parent and
        // is not attached anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     * @param parent ViewGroup, в который будет внедрено наполнение
     * @param attachToParent True, если наполнение необходимо прикрепить к родительскому элементу
     */
    public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false is passed even when attachToParent is true. If the inflater attached the view
        // itself, it would return parent instead of the new root, and bind would then search the
        // wrong tree.
        View view = inflater.inflate(2131558429, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static EditFormBinding bind(View rootView) {
        int id;
        // On a break, control skips the constructor and reaches the throw, with id holding the
        // value of the failed lookup.
        missingId: {
            id = 2131361930;
            // Each cast assumes the view with that id has the declared type; a view of another
            // type raises ClassCastException instead of the missing-view error.
            ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131362101;
            LinearLayout searchLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = 2131362102;
            TextView hintView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = 2131362200;
            ImageView clearView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (clearView == null) {
                break missingId;
            }

            id = 2131362204;
            RelativeLayout inputLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = 2131362404;
            LinearLayout chipsLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (chipsLayout == null) {
                break missingId;
            }

            id = 2131362405;
            RelativeLayout actionsLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (actionsLayout == null) {
                break missingId;
            }

            id = 2131362443;
            TextView errorView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = 2131362518;
            // The EditText lookups come after the error view. If both the error view and an edit
            // text are absent, id stops at the error view's value and only that name is reported.
            EditText firstEditText = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (firstEditText == null) {
                break missingId;
            }

            id = 2131362812;
            EditText secondEditText = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (secondEditText == null) {
                break missingId;
            }

            // The root is cast only after all ten lookups succeed, so a root of the wrong type is
            // reported only when no child is missing.
            return new EditFormBinding((RelativeLayout) rootView, iconView, searchLayout,
                    hintView, clearView, inputLayout, chipsLayout, actionsLayout, errorView,
                    firstEditText, secondEditText);
        }
        // getResourceName turns the numeric id into its resource name for the message, and it runs
        // only on this failure path.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
