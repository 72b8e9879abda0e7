/*
 * Concrete target used for every wrapped view, layout or not. It reports children of a ViewGroup
 * by wrapping them with the stored transformer, and it sorts content into text, input and image
 * flags. Non-group views report zero children. Failures while classifying content or fetching a
 * child are caught and give 0 or null. A cleared origin reference, however, throws from
 * getChildCount and getChild before any catch.
 */
package app.gesture.target;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;

public final class ViewGroupTarget extends BaseViewTarget {
    public ViewGroupTarget(View originView, ViewTransformer nextGenTransformer) {
        super(originView, nextGenTransformer);
    }

    // Bit flags: 1 = text, 2 = input, 4 = image; 0 when the origin view is gone.
    private final int computeContentFlags() {
        Object result;
        Result.Companion resultCompanion;
        try {
            resultCompanion = Result.Companion;
            Object obj = BaseViewTarget.access$getOriginRef$p(this).get();
            if (obj == null) {
                throw new IllegalArgumentException("Origin View is null");
            }
            View view = (View) obj;
            int flags = 0;
            View view2;
            if (isTextView(view)) {
                view2 = view;
            } else {
                view2 = null;
            }
            if (view2 != null) {
                // Flags combine: an EditText is also a TextView, so it yields 1 | 2 = 3, while a
                // SearchView from either package yields 2 alone.
                flags = 1;
            }
            if (isInputView(view)) {
                view2 = view;
            } else {
                view2 = null;
            }
            if (view2 != null) {
                flags |= 2;
            }
            if (isImageView(view)) {
                view2 = view;
            } else {
                view2 = null;
            }
            // The image check runs last and adds 4; SurfaceView and TextureView count as image
            // content along with ImageView and ImageSwitcher.
            result = KotlinResult.b(Integer.valueOf(view2 != null ? flags | 4 : flags));
        } catch (Throwable th) {
            resultCompanion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        Integer fallback = 0;
        return ((Number) (KotlinResult.g(result) ? fallback : result)).intValue();
    }

    private final boolean isInputView(View $this$isInputView) {
        return ($this$isInputView instanceof EditText) || ($this$isInputView instanceof SearchView) || ($this$isInputView instanceof android.widget.SearchView);
    }

    private final boolean isTextView(View $this$isTextView) {
        return $this$isTextView instanceof TextView;
    }

    private final boolean isImageView(View $this$isImageView) {
        return ((($this$isImageView instanceof ImageView) || ($this$isImageView instanceof ImageSwitcher)) || ($this$isImageView instanceof SurfaceView)) || ($this$isImageView instanceof TextureView);
    }

    @Override
    public int getContentFlags() {
        return computeContentFlags();
    }

    @Override
    public int getChildCount() {
        Object originView = BaseViewTarget.access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        View view = (View) originView;
        ViewGroup group;
        if (view instanceof ViewGroup) {
            group = (ViewGroup) view;
        } else {
            group = null;
        }
        // A view that is not a group reports 0 rather than throwing.
        return group != null ? group.getChildCount() : 0;
    }

    @Override
    public GestureTarget getChild(int index) {
        Object originView = BaseViewTarget.access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        View view = (View) originView;
        Object obj;
        Result.Companion resultCompanion;
        try {
            resultCompanion = Result.Companion;
            ViewGroup group;
            if (view instanceof ViewGroup) {
                group = (ViewGroup) view;
            } else {
                group = null;
            }
            GestureTarget child = null;
            View childView;
            // getChildAt returns null for an index out of range, which gives null here. Any
            // exception from transform is caught and also gives null, so callers must skip null
            // children.
            if (group != null && (childView = group.getChildAt(index)) != null) {
                Intrinsics.checkNotNullExpressionValue(childView, "getChildAt(index)");
                child = getTransformer().transform(childView);
            }
            obj = KotlinResult.b(child);
        } catch (Throwable th) {
            resultCompanion = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        return (GestureTarget) (!KotlinResult.g(obj) ? obj : null);
    }
}
