/*
 * Binds a list screen whose root is a LinearLayout. It covers an app bar, a toolbar, a
 * RecyclerView, a SwipeRefreshLayout, a floating action button, two panes with their icons,
 * several status texts, and a header row bound through AvatarItemBinding. inflate builds the view
 * from a fixed layout resource and passes it to bind. bind performs twenty-two lookups in a fixed
 * order, one of which feeds the nested binding. The first missing view aborts binding with a
 * NullPointerException naming its resource, so a returned instance has every widget field set to a
 * found view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import util.ViewFinder;

/**
 * Every field is final and assigned once in the constructor, so binding another view means calling
 * bind again and receiving a new object.
 */
public final class ListScreenBinding {
    private final LinearLayout rootView;

    public final AppBarLayout appBar;
    public final ImageView avatar;
    public final TextView nameText;
    public final TextView emailText;
    public final LinearLayout emptyLayout;
    public final RelativeLayout listLayout;
    public final FloatingActionButton addButton;
    /**
     * This is a nested binding, not a raw view. It is built by AvatarItemBinding.bind on the
     * header child, so that binding's own five children are required too.
     */
    public final AvatarItemBinding headerPanel;
    public final TextView countText;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final TextView captionText;
    public final RelativeLayout paneOne;
    public final RelativeLayout paneTwo;
    public final TextView messageText;
    public final RecyclerView recyclerView;
    public final ImageView emptyImage;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView statusText;
    public final Toolbar toolbar;
    public final TextView footerText;
    public final TextView bottomText;

    /**
     * bind passes these twenty-three parameters in exactly this order. Eight are TextView and four
     * are ImageView, so a swap among same-typed arguments compiles and wires the wrong widget to a
     * field.
     */
    private ListScreenBinding(
        LinearLayout rootView,
        AppBarLayout appBar,
        ImageView avatar,
        TextView nameText,
        TextView emailText,
        LinearLayout emptyLayout,
        RelativeLayout listLayout,
        FloatingActionButton addButton,
        AvatarItemBinding headerPanel,
        TextView countText,
        ImageView iconOne,
        ImageView iconTwo,
        TextView captionText,
        RelativeLayout paneOne,
        RelativeLayout paneTwo,
        TextView messageText,
        RecyclerView recyclerView,
        ImageView emptyImage,
        SwipeRefreshLayout refreshLayout,
        TextView statusText,
        Toolbar toolbar,
        TextView footerText,
        TextView bottomText
    ) {
        this.rootView = rootView;

        this.appBar = appBar;
        this.avatar = avatar;
        this.nameText = nameText;
        this.emailText = emailText;
        this.emptyLayout = emptyLayout;
        this.listLayout = listLayout;
        this.addButton = addButton;
        this.headerPanel = headerPanel;
        this.countText = countText;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.captionText = captionText;
        this.paneOne = paneOne;
        this.paneTwo = paneTwo;
        this.messageText = messageText;
        this.recyclerView = recyclerView;
        this.emptyImage = emptyImage;
        this.refreshLayout = refreshLayout;
        this.statusText = statusText;
        this.toolbar = toolbar;
        this.footerText = footerText;
        this.bottomText = bottomText;
    }

    /**
     * Returns the view that was passed to bind, typed as LinearLayout. After inflate this is the
     * inflated layout, not the parent it may have been added to.
     */
    public LinearLayout getRootView() {
        return rootView;
    }

    public static ListScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // attachToRoot is always false here, so the inflater returns the new view and only borrows
        // layout parameters from viewGroup. The caller's flag is honoured by the manual addView
        // below.
        View view = layoutInflater.inflate(2131558495, viewGroup, false);
        // A true flag requires a non-null viewGroup, because addView is called on it directly.
        if (attachToRoot) {
            viewGroup.addView(view);
        }

        // bind runs after the optional attach, so a missing child throws with the view already
        // added to viewGroup.
        return bind(view);
    }

    /**
     * Accepts any view whose children carry the expected ids; it inflates nothing. The lookups are
     * nested, so each later lookup runs only if every earlier one returned non-null.
     */
    public static ListScreenBinding bind(View view) {
        int id;
        // id always holds the id of the most recent lookup. Leaving this block through break means
        // that lookup returned null, so the throw below reports exactly that view.
        missingId:
        {
            id = 2131361887;
            AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findChildViewById(view, 2131361887);

            if (appBarLayout != null) {
                id = 2131361937;
                ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, 2131361937);

                if (imageView != null) {
                    id = 2131361946;
                    TextView textView = (TextView) ViewFinder.findChildViewById(view, 2131361946);

                    if (textView != null) {
                        id = 2131361998;
                        TextView emailText = (TextView) ViewFinder.findChildViewById(view, 2131361998);

                        if (emailText != null) {
                            id = 2131361999;
                            LinearLayout emptyLayout = (LinearLayout) ViewFinder.findChildViewById(view, 2131361999);

                            if (emptyLayout != null) {
                                id = 2131362047;
                                RelativeLayout listLayout = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362047);

                                // For example, if the app bar through the empty layout are found
                                // but this sixth lookup returns null, control skips every inner
                                // block. It reaches the break with id set to the sixth id, and the
                                // message names that resource.
                                if (listLayout != null) {
                                    id = 2131362062;
                                    FloatingActionButton listFab = (FloatingActionButton) ViewFinder.findChildViewById(view, 2131362062);

                                    if (listFab != null) {
                                        id = 2131362125;
                                        // Fetched as a plain View because it is handed to
                                        // AvatarItemBinding rather than used directly. Only a null
                                        // result here is treated as missing by this method.
                                        View listHeaderView = ViewFinder.findChildViewById(view, 2131362125);

                                        if (listHeaderView != null) {
                                            // The header is bound in the middle of the chain. If
                                            // one of its own children is missing,
                                            // AvatarItemBinding.bind throws its own
                                            // NullPointerException naming that child, and none of
                                            // the later lookups here run. Its root must also be a
                                            // LinearLayout, or the cast inside that bind fails.
                                            AvatarItemBinding listHeader = AvatarItemBinding.bind(listHeaderView);

                                            // The nested bind either returns a complete binding or
                                            // throws, so when control reaches this line the header
                                            // is done and id moves on to the next lookup.
                                            id = 2131362374;
                                            TextView listInfoText = (TextView) ViewFinder.findChildViewById(view, 2131362374);

                                            if (listInfoText != null) {
                                                id = 2131362379;
                                                ImageView moveLeft = (ImageView) ViewFinder.findChildViewById(view, 2131362379);

                                                if (moveLeft != null) {
                                                    id = 2131362380;
                                                    ImageView moveRight = (ImageView) ViewFinder.findChildViewById(view, 2131362380);

                                                    if (moveRight != null) {
                                                        id = 2131362402;
                                                        TextView noImageText = (TextView) ViewFinder.findChildViewById(view, 2131362402);

                                                        if (noImageText != null) {
                                                            id = 2131362403;
                                                            RelativeLayout paneLeft = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362403);

                                                            if (paneLeft != null) {
                                                                id = 2131362411;
                                                                RelativeLayout paneRight = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362411);

                                                                if (paneRight != null) {
                                                                    id = 2131362495;
                                                                    TextView progressText = (TextView) ViewFinder.findChildViewById(view, 2131362495);

                                                                    if (progressText != null) {
                                                                        id = 2131362553;
                                                                        // The result is cast to RecyclerView, so a view with
                                                                        // this id but of another type throws
                                                                        // ClassCastException instead of taking the
                                                                        // missing-view path.
                                                                        RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(view, 2131362553);

                                                                        if (recycler != null) {
                                                                            id = 2131362557;
                                                                            ImageView selectBtn = (ImageView) ViewFinder.findChildViewById(view, 2131362557);

                                                                            if (selectBtn != null) {
                                                                                id = 2131362669;
                                                                                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(view, 2131362669);

                                                                                // The swipe layout is only located and typed here;
                                                                                // this binding configures no listener or state on
                                                                                // it.
                                                                                if (swipeRefresh != null) {
                                                                                    id = 2131362737;
                                                                                    TextView toolbarText = (TextView) ViewFinder.findChildViewById(view, 2131362737);

                                                                                    if (toolbarText != null) {
                                                                                        // The app bar, toolbar and following text use the
                                                                                        // same ids that ButtonPanelBinding looks up, and
                                                                                        // PlayerScreenBinding also uses them along with the
                                                                                        // floating action button id. Changing any of these
                                                                                        // resource ids therefore affects several bindings.
                                                                                        id = 2131362744;
                                                                                        Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(view, 2131362744);

                                                                                        if (toolbar != null) {
                                                                                            id = 2131362749;
                                                                                            TextView uploadInfoText = (TextView) ViewFinder.findChildViewById(view, 2131362749);

                                                                                            if (uploadInfoText != null) {
                                                                                                id = 2131362775;
                                                                                                TextView uploadStatusText = (TextView) ViewFinder.findChildViewById(view, 2131362775);

                                                                                                if (uploadStatusText != null) {
                                                                                                    // Reached only after all twenty-two lookups succeed.
                                                                                                    // The root cast to LinearLayout happens last, so a
                                                                                                    // root of another type fails with ClassCastException
                                                                                                    // only once every child is confirmed present.
                                                                                                    return new ListScreenBinding(
                                                                                                        (LinearLayout) view,
                                                                                                        appBarLayout,
                                                                                                        imageView,
                                                                                                        textView,
                                                                                                        emailText,
                                                                                                        emptyLayout,
                                                                                                        listLayout,
                                                                                                        listFab,
                                                                                                        listHeader,
                                                                                                        listInfoText,
                                                                                                        moveLeft,
                                                                                                        moveRight,
                                                                                                        noImageText,
                                                                                                        paneLeft,
                                                                                                        paneRight,
                                                                                                        progressText,
                                                                                                        recycler,
                                                                                                        selectBtn,
                                                                                                        swipeRefresh,
                                                                                                        toolbarText,
                                                                                                        toolbar,
                                                                                                        uploadInfoText,
                                                                                                        uploadStatusText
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
            }

            break missingId;
        }

        // getResourceName turns the numeric id into its package:type/name form, so the message is
        // readable in logs.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
