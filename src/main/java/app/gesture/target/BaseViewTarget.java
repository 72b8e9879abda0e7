/*
 * Adapts an Android View to the GestureTarget queries used to find the view under a touch and to
 * log a user step for it. The view is held only through a weak reference, and most queries re-read
 * it and throw IllegalArgumentException once it has been cleared. isPassThrough, isPrivateView,
 * containsId and the resource-name lookup instead catch failures and fall back to false or null.
 * hitTest combines the shared visibility and bounds check with a pass-through rule for plain
 * layouts. Subclasses supply children and content flags, wrapping children with the stored
 * transformer.
 */
package app.gesture.target;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import app.capture.ViewCapturer;
import app.config2.StringUtils;
import app.config2.TimeFormatter;
import app.logs.UserStep;
import app.steps.StepMessageFormatter;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;

public abstract class BaseViewTarget implements GestureTarget {
    /**
     * Weak, so holding a target does not keep the view alive; every read has to cope with the
     * referent being cleared.
     */
    private final WeakReference originRef;
    /**
     * Passed in at construction and exposed to subclasses through getTransformer so child views
     * are wrapped the same way as their parent.
     */
    private final ViewTransformer transformer;

    public BaseViewTarget(View originView, ViewTransformer nextGenTransformer) {
        Intrinsics.checkNotNullParameter(originView, "originView");
        Intrinsics.checkNotNullParameter(nextGenTransformer, "nextGenTransformer");
        transformer = nextGenTransformer;
        originRef = new WeakReference<>(originView);
    }

    private final boolean isScrollableType(View $this$isScrollableType) {
        // The instanceof checks also accept subclasses, but RecyclerView and the Material
        // TabLayout are matched by exact class name, so subclasses of those two do not count as
        // scrollable.
        return ($this$isScrollableType instanceof ScrollView) || ($this$isScrollableType instanceof HorizontalScrollView) || ($this$isScrollableType instanceof GridView) || ($this$isScrollableType instanceof ListView) || ($this$isScrollableType instanceof WebView) || ($this$isScrollableType instanceof NestedScrollView) || $this$isScrollableType.getClass().getName().equals("androidx.recyclerview.widget.RecyclerView") || $this$isScrollableType.getClass().getName().equals("com.google.android.material.tabs.TabLayout");
    }

    private final boolean isSeekableType(View $this$isSeekableType) {
        // A ViewPager is grouped with seek bars here, so isSwipeable reports true for pagers as
        // well as seek bars.
        return ($this$isSeekableType instanceof AbsSeekBar) || ($this$isSeekableType instanceof ViewPager);
    }

    /**
     * Static accessor for the weak reference; ViewGroupTarget reads its origin view through this
     * as well.
     */
    public static final WeakReference access$getOriginRef$p(BaseViewTarget $this) {
        return $this.originRef;
    }

    /**
     * Returns null unless the view is a TextView whose text is exactly a String, so spanned or
     * other CharSequence text gives null. Otherwise it keeps what StringUtils.safeSubstring
     * returns for limit 15 and appends "..." only when that result is shorter than the text. A
     * 20-character label cut to 15 characters ends with "...", while a label left whole gets
     * nothing appended.
     */
    private final String describeText(View $this$describeText) {
        CharSequence charSequence;
        TextView textView;
        if ($this$describeText instanceof TextView) {
            textView = (TextView) $this$describeText;
        } else {
            textView = null;
        }
        if (textView != null) {
            charSequence = textView.getText();
        } else {
            charSequence = null;
        }
        String str2;
        if (charSequence instanceof String) {
            str2 = (String) charSequence;
        } else {
            str2 = null;
        }
        String sb;
        if (str2 != null) {
            String truncated = StringUtils.safeSubstring(str2, 15);
            StringBuilder stringBuilder = new StringBuilder().append(truncated);
            sb = stringBuilder.append(truncated.length() < str2.length() ? "..." : "").toString();
        } else {
            sb = null;
        }
        return sb;
    }

    private final float getViewElevation(View $this$getViewElevation) {
        // getZ is elevation plus translationZ, so a view lifted by animation compares higher when
        // the finder picks among overlapping children.
        return $this$getViewElevation.getZ();
    }

    /**
     * An id of -1 (View.NO_ID) yields null without any lookup. A null Resources object, or an id
     * with no entry name, throws inside the try; that failure is caught and also yields null, so
     * the step message may carry a null resource name.
     */
    private final String getResourceName(View $this$getResourceName, Context context) {
        Object obj;
        Result.Companion resultCompanion;
        try {
            resultCompanion = Result.Companion;
            Integer valueOf = $this$getResourceName.getId();
            if (valueOf.intValue() == -1) {
                valueOf = null;
            }
            String str;
            if (valueOf != null) {
                int resId = valueOf.intValue();
                Resources resources = context.getResources();
                if (resources == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                str = resources.getResourceEntryName(resId);
            } else {
                str = null;
            }
            obj = KotlinResult.b(str);
        } catch (Throwable th) {
            resultCompanion = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        return (String) (!KotlinResult.g(obj) ? obj : null);
    }

    // True for a non-clickable layout with at most one child, where that child is neither a layout nor clickable.
    private final boolean isPassThrough() {
        Object obj;
        Result.Companion resultCompanion;
        try {
            resultCompanion = Result.Companion;
            // A cleared reference throws here, and the catch below turns it into false.
            Object obj2 = access$getOriginRef$p(this).get();
            if (obj2 == null) {
                throw new IllegalArgumentException("Origin View is null");
            }
            View originView = (View) obj2;
            if (!(originView instanceof ViewGroup)) {
                return false;
            }
            // A clickable or long-clickable layout is never pass-through, whatever its children.
            if (!((ViewGroup) originView).isClickable() && !((ViewGroup) originView).isLongClickable()) {
                int i = ((ViewGroup) originView).getChildCount();
                int nullChildIndex = -1;
                int i3 = 0;
                int i2 = 0;
                // Any child that is itself a ViewGroup ends the check with false. For the other
                // children the loop only counts them and remembers the last index, which is the
                // sole child whenever the count is one.
                while (i2 < i) {
                    if (((ViewGroup) originView).getChildAt(i2) instanceof ViewGroup) {
                        return false;
                    }
                    nullChildIndex = i2;
                    i3++;
                    i2++;
                }
                if (i3 > 1) {
                    return false;
                }
                // No children at all: an empty, non-clickable layout counts as pass-through.
                if (nullChildIndex == -1) {
                    return true;
                }
                View child = ((ViewGroup) originView).getChildAt(nullChildIndex);
                // With exactly one plain child, the layout passes through only if that child also
                // ignores clicks and long clicks.
                return !child.isClickable() && !child.isLongClickable();
            }
            return false;
        } catch (Throwable th) {
            resultCompanion = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        // Every successful path returns inside the try, so obj is only set by the catch, and any
        // failure resolves to false.
        Throwable failure = KotlinResult.d(obj);
        if (failure != null) {
            obj = Boolean.valueOf(false);
        }
        return ((Boolean) obj).booleanValue();
    }

    @Override
    public final boolean isSeekBar() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        return originView instanceof SeekBar;
    }

    @Override
    public final float getElevation() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        return getViewElevation((View) originView);
    }

    @Override
    public final boolean isPrivateView() {
        Object obj;
        Result.Companion resultCompanion;
        try {
            resultCompanion = Result.Companion;
            Object obj2 = access$getOriginRef$p(this).get();
            if (obj2 == null) {
                throw new IllegalArgumentException("Origin View is null");
            }
            obj = KotlinResult.b(Boolean.valueOf(PrivateViewsKt.isPrivateView((View) obj2)));
        } catch (Throwable th) {
            resultCompanion = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        if (KotlinResult.g(obj)) {
            obj = Boolean.valueOf(false);
        }
        return ((Boolean) obj).booleanValue();
    }

    @Override
    public final boolean isViewGroup() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        return originView instanceof ViewGroup;
    }

    @Override
    public final boolean isScrollable() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        return isScrollableType((View) originView);
    }

    @Override
    public boolean canHandleTap() {
        return GestureTargetDefaults.isEligible(this);
    }

    @Override
    public final boolean isCheckable() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        return originView instanceof CompoundButton;
    }

    @Override
    public final boolean isChecked() {
        View view;
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        View origin = (View) originView;
        if (origin instanceof CompoundButton) {
            view = origin;
        } else {
            view = null;
        }
        if (view != null) {
            return ((CompoundButton) view).isChecked();
        }
        return false;
    }

    @Override
    public final boolean isVisible() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        // 0 is View.VISIBLE, so INVISIBLE and GONE both count as not visible.
        return ((View) originView).getVisibility() == 0;
    }

    @Override
    public final boolean isFocusable() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        return ((View) originView).isFocusable();
    }

    @Override
    public final boolean isInstabugView() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        String name = ((View) originView).getClass().getName();
        Intrinsics.checkNotNullExpressionValue(name, "javaClass.name");
        return kotlin.text.StringsKt.startsWith(name, "com.instabug", false);
    }

    @Override
    public final Future captureAsync() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        View view = (View) originView;
        return ViewCapturer.Provider.getInstance().captureAsync(view);
    }

    @Override
    public final boolean containsPoint(float x, float y) {
        boolean z;
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        View view = (View) originView;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int right = left;
        int right2 = right + width;
        int bottom = top + view.getHeight();
        if ((x < ((float) right)) || (x > ((float) right2)) || (y < ((float) top)) || (y > ((float) bottom))) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public final UserStep createGestureEvent(String gesture, Context holder) {
        Intrinsics.checkNotNullParameter(gesture, "gesture");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        View view = (View) originView;
        UserStep userStep = new UserStep();
        String viewContent = describeText(view);
        userStep.setTime(TimeFormatter.getCurrentTime());
        userStep.setStepType(gesture);
        userStep.setMessage(StepMessageFormatter.format(gesture, getOriginClassName(), getResourceName(view, holder), viewContent, holder.getClass().getName()));
        userStep.setArgs(new UserStep.Args(userStep.getStepType(), viewContent, getOriginClassName(), holder.getClass().getName()));
        return userStep;
    }

    @Override
    public final boolean isEditText() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        return originView instanceof EditText;
    }

    @Override
    public final Rect getGlobalRect() {
        Rect rect;
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        View view = (View) originView;
        Rect rect2 = new Rect();
        if (view.getGlobalVisibleRect(rect2)) {
            rect = rect2;
        } else {
            rect = null;
        }
        return rect;
    }

    @Override
    public final boolean isSwipeable() {
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        return isSeekableType((View) originView);
    }

    @Override
    public final boolean containsId(int[] ibgComponentsIds) {
        Intrinsics.checkNotNullParameter(ibgComponentsIds, "ibgComponentsIds");
        Object obj;
        Result.Companion resultCompanion;
        try {
            resultCompanion = Result.Companion;
            Object obj2 = access$getOriginRef$p(this).get();
            if (obj2 == null) {
                throw new IllegalArgumentException("Origin View is null");
            }
            obj = KotlinResult.b(Boolean.valueOf(ArraysKt.contains(ibgComponentsIds, ((View) obj2).getId())));
        } catch (Throwable th) {
            resultCompanion = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        if (KotlinResult.g(obj)) {
            obj = Boolean.valueOf(false);
        }
        return ((Boolean) obj).booleanValue();
    }

    @Override
    public final boolean hitTest(float x, float y) {
        return GestureTargetDefaults.isHit(this, x, y) && !isPassThrough();
    }

    protected final ViewTransformer getTransformer() {
        return this.transformer;
    }

    /**
     * Fully qualified runtime class name; createGestureEvent puts it in both the step message and
     * the args.
     */
    public final String getOriginClassName() {
        String className;
        Object originView = access$getOriginRef$p(this).get();
        if (originView == null) {
            throw new IllegalArgumentException("Origin View is null");
        }
        className = ((View) originView).getClass().getName();
        Intrinsics.checkNotNullExpressionValue(className, "onOriginOrThrow { javaClass.name }");
        return className;
    }
}
