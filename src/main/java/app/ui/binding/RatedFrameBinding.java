/*
 * Binds a layout with a FrameLayout root to eight typed children, including a RatingBar and a
 * RoundedImageView from the roundedimageview library. Only the three-argument inflate exists, so
 * callers always pass a parent argument and an attach flag. inflate builds the tree from an
 * integer layout id and hands it to bind. bind finds each child in order and either returns a
 * complete binding or throws NullPointerException naming the first absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class RatedFrameBinding {

    /**
     * The view bind received, cast to FrameLayout and returned by getRootView.
     */
    private final FrameLayout rootView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView dateView;

    public final RelativeLayout imageLayout;

    public final ImageView thumbImage;

    public final RoundedImageView coverImage;

    public final RatingBar ratingBar;

    public final TextView priceView;

    /**
     * Private and called only from bind after every child is checked, so no child field of an
     * instance is null.
     */
    private RatedFrameBinding(FrameLayout rootView, TextView titleView, TextView subtitleView,
            TextView dateView, RelativeLayout imageLayout, ImageView thumbImage,
            RoundedImageView coverImage, RatingBar ratingBar, TextView priceView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.imageLayout = imageLayout;
        this.thumbImage = thumbImage;
        this.coverImage = coverImage;
        this.ratingBar = ratingBar;
        this.priceView = priceView;
    }

    /**
     * Возвращает корневой элемент
     */
    public FrameLayout getRootView() {
        return rootView;
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     * @param parent ViewGroup, в который будет внедрено наполнение
     * @param attachToParent True, если наполнение необходимо прикрепить к родительскому элементу
     */
    public static RatedFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps inflate returning the new root rather than parent, which is what
        // bind needs; a non-null parent only supplies layout parameters.
        View view = inflater.inflate(2131558444, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static RatedFrameBinding bind(View rootView) {
        int id;
        // A break jumps past the return to the throw, with id left at the value of the failed
        // lookup.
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
            TextView dateView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = 2131361983;
            RelativeLayout imageLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = 2131362064;
            ImageView thumbImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = 2131362527;
            // The cast requires a RoundedImageView, not just any ImageView; the same id is typed
            // as a plain ImageView in FrameImageBinding, and a plain ImageView here fails with
            // ClassCastException.
            RoundedImageView coverImage = (RoundedImageView) ViewFinder.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131362546;
            RatingBar ratingBar = (RatingBar) ViewFinder.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = 2131362776;
            TextView priceView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            // The root cast to FrameLayout happens last, after every child is found.
            return new RatedFrameBinding((FrameLayout) rootView, titleView, subtitleView, dateView,
                    imageLayout, thumbImage, coverImage, ratingBar, priceView);
        }
        // getResourceName maps the remembered id to its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
