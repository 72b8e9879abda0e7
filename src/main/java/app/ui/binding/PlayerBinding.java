/*
 * Binds the player screen layout. Besides plain views, it holds three nested bindings: two
 * RowItemBinding instances and one CardItemBinding, each built by calling that class's bind on a
 * child view. inflate builds the tree from a fixed layout resource and passes the root to bind.
 * bind resolves every child in order and either builds the binding or throws, naming the first
 * missing id. trackLayout is taken from the root itself rather than looked up.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import util.ViewFinder;

/** View binding for the player layout. */
public final class PlayerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FloatingActionButton playButton;

  /**
   * Nested binding built over the child view found for this field; callers reach that child's
   * views through this object.
   */
  @NonNull
  public final RowItemBinding controlsPanel;

  /**
   * Not a child view: bind assigns the root view itself here, so this field and getRootView return
   * the same object.
   */
  @NonNull
  public final RelativeLayout trackLayout;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView elapsedView;

  @NonNull
  public final ImageView shuffleIcon;

  @NonNull
  public final FrameLayout frontFrame;

  @NonNull
  public final FrameLayout backFrame;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final RelativeLayout volumeLayout;

  @NonNull
  public final ImageView volumeIcon;

  @NonNull
  public final TextView volumeLabel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView repeatLabel;

  /**
   * A nested CardItemBinding over another child view; it is the only nested binding of that type
   * here.
   */
  @NonNull
  public final CardItemBinding mixPanel;

  /**
   * A second RowItemBinding, built over a different child than controlsPanel.
   */
  @NonNull
  public final RowItemBinding sidePanel;

  /**
   * Private, so only bind creates instances; it takes the nested bindings already built rather
   * than their raw views.
   */
  private PlayerBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView coverImage, @NonNull TextView titleView,
      @NonNull FloatingActionButton playButton, @NonNull RowItemBinding controlsPanel,
      @NonNull RelativeLayout trackLayout, @NonNull ImageView thumbnailImage,
      @NonNull RelativeLayout progressLayout, @NonNull TextView elapsedView,
      @NonNull ImageView shuffleIcon, @NonNull FrameLayout frontFrame,
      @NonNull FrameLayout backFrame, @NonNull ScrollView scrollContainer,
      @NonNull TextView durationView, @NonNull SeekBar seekBar,
      @NonNull RelativeLayout volumeLayout, @NonNull ImageView volumeIcon,
      @NonNull TextView volumeLabel, @NonNull Toolbar toolbar, @NonNull TextView repeatLabel,
      @NonNull CardItemBinding mixPanel, @NonNull RowItemBinding sidePanel) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coverImage = coverImage;
    this.titleView = titleView;
    this.playButton = playButton;
    this.controlsPanel = controlsPanel;
    this.trackLayout = trackLayout;
    this.thumbnailImage = thumbnailImage;
    this.progressLayout = progressLayout;
    this.elapsedView = elapsedView;
    this.shuffleIcon = shuffleIcon;
    this.frontFrame = frontFrame;
    this.backFrame = backFrame;
    this.scrollContainer = scrollContainer;
    this.durationView = durationView;
    this.seekBar = seekBar;
    this.volumeLayout = volumeLayout;
    this.volumeIcon = volumeIcon;
    this.volumeLabel = volumeLabel;
    this.toolbar = toolbar;
    this.repeatLabel = repeatLabel;
    this.mixPanel = mixPanel;
    this.sidePanel = sidePanel;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so bind gets the player root and not the parent.
    View root = inflater.inflate(2131558492, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw below with id still set to that lookup's value, so only
    // the first missing view is named.
    missingId: {
      id = 2131361887;
      AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362005;
      ImageView coverImage = ViewFinder.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131362034;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362062;
      FloatingActionButton playButton = ViewFinder.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = 2131362126;
      // Looked up as a plain View because only its presence is checked here; the nested bind below
      // resolves what lies inside it.
      View controlsPanel = ViewFinder.findChildViewById(rootView, id);
      if (controlsPanel == null) {
        break missingId;
      }
      // Any exception from RowItemBinding.bind propagates unchanged; the throw at the end of this
      // method covers only lookups made here.
      RowItemBinding controlsPanelBinding = RowItemBinding.bind(controlsPanel);

      // Assigned from the root without a lookup, so id is not updated and this step cannot reach
      // the missing-view path. A root that is not a RelativeLayout already fails here with
      // ClassCastException.
      RelativeLayout trackLayout = (RelativeLayout) rootView;

      id = 2131362530;
      ImageView thumbnailImage = ViewFinder.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = 2131362531;
      RelativeLayout progressLayout = ViewFinder.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = 2131362532;
      TextView elapsedView = ViewFinder.findChildViewById(rootView, id);
      if (elapsedView == null) {
        break missingId;
      }

      id = 2131362548;
      ImageView shuffleIcon = ViewFinder.findChildViewById(rootView, id);
      if (shuffleIcon == null) {
        break missingId;
      }

      id = 2131362549;
      FrameLayout frontFrame = ViewFinder.findChildViewById(rootView, id);
      if (frontFrame == null) {
        break missingId;
      }

      id = 2131362550;
      FrameLayout backFrame = ViewFinder.findChildViewById(rootView, id);
      if (backFrame == null) {
        break missingId;
      }

      id = 2131362582;
      ScrollView scrollContainer = ViewFinder.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = 2131362596;
      TextView durationView = ViewFinder.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = 2131362597;
      SeekBar seekBar = ViewFinder.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131362598;
      RelativeLayout volumeLayout = ViewFinder.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = 2131362611;
      ImageView volumeIcon = ViewFinder.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = 2131362687;
      TextView volumeLabel = ViewFinder.findChildViewById(rootView, id);
      if (volumeLabel == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362749;
      TextView repeatLabel = ViewFinder.findChildViewById(rootView, id);
      if (repeatLabel == null) {
        break missingId;
      }

      id = 2131362828;
      View mixPanel = ViewFinder.findChildViewById(rootView, id);
      if (mixPanel == null) {
        break missingId;
      }
      // Same pattern with CardItemBinding: the child must be found before its own bind runs.
      CardItemBinding mixPanelBinding = CardItemBinding.bind(mixPanel);

      id = 2131362829;
      View sidePanel = ViewFinder.findChildViewById(rootView, id);
      if (sidePanel == null) {
        break missingId;
      }
      // controlsPanel and sidePanel are separate RowItemBinding instances over different child
      // views.
      RowItemBinding sidePanelBinding = RowItemBinding.bind(sidePanel);

      // The root is cast again for the rootView field; trackLayout above is the same object.
      return new PlayerBinding((RelativeLayout) rootView, appBar, coverImage, titleView, playButton,
          controlsPanelBinding, trackLayout, thumbnailImage, progressLayout, elapsedView,
          shuffleIcon, frontFrame, backFrame, scrollContainer, durationView, seekBar, volumeLayout,
          volumeIcon, volumeLabel, toolbar, repeatLabel, mixPanelBinding, sidePanelBinding);
    }
    // Resolves the failed id to its resource name for the message; this call itself throws for an
    // id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
