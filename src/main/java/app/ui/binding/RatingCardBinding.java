/*
 * Binds a layout with a CardView root to nine typed children: four text views, two buttons, a
 * RelativeLayout, a RoundedImageView and a RatingBar. The inflate overloads build the tree from an
 * integer layout id and pass it to bind, which may also be called on a view inflated elsewhere.
 * Lookups run in a fixed order. The first one that returns null ends the search with a
 * NullPointerException naming that resource; otherwise a binding with every child set is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.makeramen.roundedimageview.RoundedImageView;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class RatingCardBinding {

    /**
     * The view bind received, cast to CardView and returned by getRootView.
     */
    private final CardView rootView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView descriptionView;

    public final Button primaryButton;

    public final Button secondaryButton;

    public final RelativeLayout mediaLayout;

    public final RoundedImageView coverImage;

    public final RatingBar ratingBar;

    public final TextView priceView;

    /**
     * Private and called only from bind after all nine null checks, so every child field of an
     * instance is set.
     */
    private RatingCardBinding(CardView rootView, TextView titleView, TextView subtitleView,
            TextView descriptionView, Button primaryButton, Button secondaryButton,
            RelativeLayout mediaLayout, RoundedImageView coverImage, RatingBar ratingBar,
            TextView priceView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.mediaLayout = mediaLayout;
        this.coverImage = coverImage;
        this.ratingBar = ratingBar;
        this.priceView = priceView;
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
    public static RatingCardBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     * @param parent ViewGroup, в который будет внедрено наполнение
     * @param attachToParent True, если наполнение необходимо прикрепить к родительскому элементу
     */
    public static RatingCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root, not parent; attaching is
        // left to addView below.
        View view = inflater.inflate(2131558442, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static RatingCardBinding bind(View rootView) {
        int id;
        // id is declared before the block so that after any break it still holds the value of the
        // lookup that failed.
        missingId: {
            id = 2131361875;
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131361878;
            TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131361919;
            TextView descriptionView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            // These two button ids are the same values CardActionsBinding uses for its buttons,
            // and the price view shares its id with that binding's info view.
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

            id = 2131361983;
            RelativeLayout mediaLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (mediaLayout == null) {
                break missingId;
            }

            id = 2131362527;
            // Requires a RoundedImageView under this id; any other view type gives
            // ClassCastException instead of the missing-view error.
            RoundedImageView coverImage = (RoundedImageView) ViewFinder.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131362546;
            RatingBar ratingBar = (RatingBar) ViewFinder.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = 2131362773;
            TextView priceView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            // The root is cast to CardView only after all nine children are found, so a wrong root
            // type shows up only when nothing is missing.
            return new RatingCardBinding((CardView) rootView, titleView, subtitleView,
                    descriptionView, primaryButton, secondaryButton, mediaLayout, coverImage,
                    ratingBar, priceView);
        }
        // getResourceName turns the saved id into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
