package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class FrameImageBinding {

    private final FrameLayout rootView;

    public final FrameLayout containerLayout;

    public final ImageView previewImage;

    private FrameImageBinding(FrameLayout rootView, FrameLayout containerLayout,
            ImageView previewImage) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.previewImage = previewImage;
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
     */
    public static FrameImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     * @param parent ViewGroup, в который будет внедрено наполнение
     * @param attachToParent True, если наполнение необходимо прикрепить к родительскому элементу
     */
    public static FrameImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(2131558432, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static FrameImageBinding bind(View rootView) {
        int id;
        // Breaking out leaves id set to the lookup that returned null.
        missingId: {
            id = 2131361987;
            FrameLayout containerLayout = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = 2131362527;
            ImageView previewImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            return new FrameImageBinding((FrameLayout) rootView, containerLayout, previewImage);
        }
        // Only reached after a null lookup; the message carries the resource name of that id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
