/*
 * Wraps one inflated layout whose root is a CardView and exposes two buttons and one text view
 * from it as typed fields. The inflate overloads build the view tree from an integer layout id and
 * pass it to bind. bind looks up each child by id and builds the instance, and it can also be
 * called directly on a view inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class CardActionsBinding {

    /**
     * Holds the same object that bind received, cast to CardView, and is returned by getRootView.
     */
    private final CardView rootView;

    public final Button primaryButton;

    public final Button secondaryButton;

    public final TextView infoView;

    /**
     * Private and called only from bind after every child has passed its null check, so no public
     * field of an instance is null.
     */
    private CardActionsBinding(CardView rootView, Button primaryButton, Button secondaryButton,
            TextView infoView) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.infoView = infoView;
    }

    /**
     * Возвращает корневой элемент
     */
    public CardView getRootView() {
        return rootView;
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     */
    public static CardActionsBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment, so no container
        // supplies layout parameters for the root.
        return inflate(inflater, null, false);
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     * @param parent ViewGroup, в который будет внедрено наполнение
     * @param attachToParent True, если наполнение необходимо прикрепить к родительскому элементу
     */
    public static CardActionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root rather than parent, which
        // is what bind must receive; a non-null parent only supplies layout parameters here.
        View view = inflater.inflate(2131558443, parent, false);
        if (attachToParent) {
            // With a null parent and attachToParent true, this call throws NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static CardActionsBinding bind(View rootView) {
        int id;
        // id is declared outside the labeled block so that after a break it still holds the id of
        // the lookup that returned null. For example, if the primary button is found but the
        // secondary is not, id ends at the second value and the message names that resource.
        missingId: {
            id = 2131361928;
            Button primaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131361929;
            Button secondaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131362773;
            TextView infoView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (infoView == null) {
                break missingId;
            }

            // The root is cast only after all three children are found, so a root that is not a
            // CardView raises ClassCastException only when no child is missing.
            return new CardActionsBinding((CardView) rootView, primaryButton, secondaryButton,
                    infoView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
