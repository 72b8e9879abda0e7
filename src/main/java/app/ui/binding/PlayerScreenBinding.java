/*
 * Binds a screen whose root is a RelativeLayout. It covers an app bar, a toolbar, a floating
 * action button, a seek bar, a scroll view, two frame layouts, several images and texts, and three
 * nested sub-bindings: two built with RowItemBinding and one with FilterFormBinding. inflate
 * builds the view from a fixed layout resource and passes it to bind. bind walks twenty-one
 * lookups in a fixed order and hands each nested child to its own bind as soon as that child is
 * found. The first missing view, in this method or in a nested row binding, ends in a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import util.ViewFinder;

/**
 * Every field is final and set once, so binding another view needs a new bind call. The nested
 * bindings are separate objects held by reference.
 */
public final class PlayerScreenBinding {
    private final RelativeLayout rootView;

    public final AppBarLayout appBar;
    public final ImageView coverImage;
    public final TextView titleText;
    public final FloatingActionButton fab;
    /**
     * Built by RowItemBinding.bind on a child view, so that binding's four children are required
     * as well. secondaryControls is bound the same way from a different child.
     */
    public final RowItemBinding controls;
    /**
     * Holds the same object as the root, because bind passes the cast root view for both.
     */
    public final RelativeLayout headerLayout;
    public final ImageView thumbnail;
    public final RelativeLayout progressLayout;
    public final TextView durationText;
    public final ImageView nextButton;
    public final FrameLayout frameStart;
    public final FrameLayout frameEnd;
    public final ScrollView scrollView;
    public final TextView subtitleText;
    public final SeekBar seekBar;
    public final RelativeLayout footerLayout;
    public final ImageView shareButton;
    public final TextView artistText;
    public final Toolbar toolbar;
    public final TextView bannerText;
    /**
     * Produced by FilterFormBinding.bind on a child found by id. That call runs before the final
     * lookup in this binding.
     */
    public final FilterFormBinding infoPanel;
    public final RowItemBinding secondaryControls;

    /**
     * There are five TextView, four ImageView and four RelativeLayout parameters, plus two each of
     * FrameLayout and RowItemBinding. Swapping same-typed arguments compiles silently, so bind
     * must keep this order.
     */
    private PlayerScreenBinding(
        RelativeLayout rootView,
        AppBarLayout appBar,
        ImageView coverImage,
        TextView titleText,
        FloatingActionButton fab,
        RowItemBinding controls,
        RelativeLayout headerLayout,
        ImageView thumbnail,
        RelativeLayout progressLayout,
        TextView durationText,
        ImageView nextButton,
        FrameLayout frameStart,
        FrameLayout frameEnd,
        ScrollView scrollView,
        TextView subtitleText,
        SeekBar seekBar,
        RelativeLayout footerLayout,
        ImageView shareButton,
        TextView artistText,
        Toolbar toolbar,
        TextView bannerText,
        FilterFormBinding infoPanel,
        RowItemBinding secondaryControls
    ) {
        this.rootView = rootView;

        this.appBar = appBar;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.fab = fab;
        this.controls = controls;
        this.headerLayout = headerLayout;
        this.thumbnail = thumbnail;
        this.progressLayout = progressLayout;
        this.durationText = durationText;
        this.nextButton = nextButton;
        this.frameStart = frameStart;
        this.frameEnd = frameEnd;
        this.scrollView = scrollView;
        this.subtitleText = subtitleText;
        this.seekBar = seekBar;
        this.footerLayout = footerLayout;
        this.shareButton = shareButton;
        this.artistText = artistText;
        this.toolbar = toolbar;
        this.bannerText = bannerText;
        this.infoPanel = infoPanel;
        this.secondaryControls = secondaryControls;
    }

    /**
     * Returns the root cast during bind. headerLayout holds the same object, so changes made
     * through either field affect the same view.
     */
    public RelativeLayout getRootView() {
        return rootView;
    }

    public static PlayerScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // Uses attachToRoot false so the inflater only takes layout parameters from viewGroup and
        // returns the new view itself. The flag is applied by addView below, which needs a
        // non-null viewGroup.
        View view = layoutInflater.inflate(2131558493, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }

        // bind runs after the optional addView, so a missing child throws with the view already
        // attached.
        return bind(view);
    }

    public static PlayerScreenBinding bind(View view) {
        int id;
        // id is reassigned before every lookup in this method, so the break always leaves it at
        // the lookup that returned null. Ids used inside the nested binds never reach this
        // variable.
        missingId:
        {
            id = 2131361887;
            AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findChildViewById(view, 2131361887);

            if (appBarLayout != null) {
                id = 2131362005;
                ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, 2131362005);

                if (imageView != null) {
                    id = 2131362034;
                    TextView textView = (TextView) ViewFinder.findChildViewById(view, 2131362034);

                    if (textView != null) {
                        id = 2131362062;
                        FloatingActionButton udfab = (FloatingActionButton) ViewFinder.findChildViewById(view, 2131362062);

                        if (udfab != null) {
                            id = 2131362126;
                            // Taken as a plain View because RowItemBinding.bind does its own
                            // lookups and casts. Only a null result here counts as missing in this
                            // method.
                            View udeglView = ViewFinder.findChildViewById(view, 2131362126);

                            if (udeglView != null) {
                                // Runs before the remaining lookups. If one of the four row
                                // children is missing, RowItemBinding throws its own
                                // NullPointerException naming that child and this method stops. A
                                // row root that is not a RelativeLayout throws ClassCastException.
                                RowItemBinding udegl = RowItemBinding.bind(udeglView);
                                // The root is cast here, after five lookups, not at the end. A
                                // root of another type fails at this point, and the later children
                                // are never looked up.
                                RelativeLayout relativeLayout = (RelativeLayout) view;

                                id = 2131362530;
                                ImageView library = (ImageView) ViewFinder.findChildViewById(view, 2131362530);

                                if (library != null) {
                                    id = 2131362531;
                                    RelativeLayout libraryCheckBox = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362531);

                                    if (libraryCheckBox != null) {
                                        id = 2131362532;
                                        TextView libraryText = (TextView) ViewFinder.findChildViewById(view, 2131362532);

                                        if (libraryText != null) {
                                            id = 2131362548;
                                            ImageView next = (ImageView) ViewFinder.findChildViewById(view, 2131362548);

                                            // For example, if the first eight lookups succeed but
                                            // this ninth returns null, the rest are skipped and id
                                            // still holds the ninth id, so the message names that
                                            // view. The first nested row binding has already been
                                            // built by then and is discarded.
                                            if (next != null) {
                                                id = 2131362549;
                                                FrameLayout nextFrame = (FrameLayout) ViewFinder.findChildViewById(view, 2131362549);

                                                if (nextFrame != null) {
                                                    id = 2131362550;
                                                    FrameLayout photoFrame = (FrameLayout) ViewFinder.findChildViewById(view, 2131362550);

                                                    if (photoFrame != null) {
                                                        id = 2131362582;
                                                        ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(view, 2131362582);

                                                        if (scrollView != null) {
                                                            id = 2131362596;
                                                            TextView seconds = (TextView) ViewFinder.findChildViewById(view, 2131362596);

                                                            if (seconds != null) {
                                                                id = 2131362597;
                                                                // Cast to SeekBar, so a view with this id but of
                                                                // another type raises ClassCastException rather than
                                                                // the missing-view error.
                                                                SeekBar seekBar = (SeekBar) ViewFinder.findChildViewById(view, 2131362597);

                                                                if (seekBar != null) {
                                                                    id = 2131362598;
                                                                    RelativeLayout setAs = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362598);

                                                                    if (setAs != null) {
                                                                        id = 2131362611;
                                                                        ImageView share = (ImageView) ViewFinder.findChildViewById(view, 2131362611);

                                                                        if (share != null) {
                                                                            id = 2131362687;
                                                                            TextView size = (TextView) ViewFinder.findChildViewById(view, 2131362687);

                                                                            if (size != null) {
                                                                                // The app bar, floating action button, toolbar and
                                                                                // following text ids are the ones ListScreenBinding
                                                                                // looks up, and three of them also appear in
                                                                                // ButtonPanelBinding. Renaming those resources
                                                                                // affects every binding that uses them.
                                                                                id = 2131362744;
                                                                                Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(view, 2131362744);

                                                                                if (toolbar != null) {
                                                                                    id = 2131362749;
                                                                                    TextView toolbarText = (TextView) ViewFinder.findChildViewById(view, 2131362749);

                                                                                    if (toolbarText != null) {
                                                                                        id = 2131362828;
                                                                                        // Fetched as a plain View and handed to
                                                                                        // FilterFormBinding.bind. Only a null result here
                                                                                        // takes the missing-view path in this method.
                                                                                        View ufileinfoView = ViewFinder.findChildViewById(view, 2131362828);

                                                                                        if (ufileinfoView != null) {
                                                                                            // This nested binding is built before the last
                                                                                            // lookup, so it is created even when that final
                                                                                            // lookup then fails and the method throws.
                                                                                            FilterFormBinding ufileinfo = FilterFormBinding.bind(ufileinfoView);

                                                                                            id = 2131362829;
                                                                                            View uframeeglView = ViewFinder.findChildViewById(view, 2131362829);

                                                                                            if (uframeeglView != null) {
                                                                                                // This is the same RowItemBinding.bind as the first
                                                                                                // row, called on a different child, so both rows
                                                                                                // need all four ids that RowItemBinding looks up.
                                                                                                RowItemBinding uframeegl = RowItemBinding.bind(uframeeglView);

                                                                                                // Reached only after all twenty-one lookups and
                                                                                                // three nested binds succeed. The argument order
                                                                                                // must match the constructor parameters exactly.
                                                                                                return new PlayerScreenBinding(
                                                                                                    relativeLayout,
                                                                                                    appBarLayout,
                                                                                                    imageView,
                                                                                                    textView,
                                                                                                    udfab,
                                                                                                    udegl,
                                                                                                    relativeLayout,
                                                                                                    library,
                                                                                                    libraryCheckBox,
                                                                                                    libraryText,
                                                                                                    next,
                                                                                                    nextFrame,
                                                                                                    photoFrame,
                                                                                                    scrollView,
                                                                                                    seconds,
                                                                                                    seekBar,
                                                                                                    setAs,
                                                                                                    share,
                                                                                                    size,
                                                                                                    toolbar,
                                                                                                    toolbarText,
                                                                                                    ufileinfo,
                                                                                                    uframeegl
                                                                                                );
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            break missingId;
        }

        // Names the failed view by its resource name. For failures inside the nested row bindings,
        // the message comes from RowItemBinding instead, using the same wording.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
