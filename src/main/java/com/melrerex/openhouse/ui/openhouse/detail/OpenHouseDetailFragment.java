/*
 * Shows one listing's open-house detail. The listing arrives as a Parcelable argument, its detail
 * is fetched by listing id, and the response fills the header, photo, optional hosting-agent card
 * and a list of visit times; picking a time opens the visitor screen for that open house. The
 * toolbar menu opens the agent report or the sale page, or downloads contacts, which a bottom
 * sheet then saves to the phone or to a file. Saving to the phone needs the write-contacts
 * permission; when it is missing, the list is parked in pendingContacts and saved from the
 * permission result under request code 1001. Fetched data lives in fields, so a view recreated
 * over the same instance can rebind without another request.
 */
package com.melrerex.openhouse.ui.openhouse.detail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.Contacts;
import com.melrerex.openhouse.data.model.Listing;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OwnerDetail;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;
import com.melrerex.openhouse.ui.openhouse.ReportFragment;
import com.melrerex.openhouse.ui.openhouse.visitor.VisitorActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OpenHouseDetailFragment extends BaseFragment {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.toolbar_address)
  TextView address;
  @BindView(R.id.collapsing_toolbar)
  CollapsingToolbarLayout collapsingToolbarLayout;
  @BindView(R.id.appbar)
  AppBarLayout appBarLayout;
  @BindView(R.id.recyler_view)
  RecyclerView recyclerView;
  @BindView(R.id.toolbar_container)
  LinearLayout toolbarContainer;

  @BindView(R.id.open_house_detail)
  LinearLayout openHouseDetail;
  @BindView(R.id.owner_container)
  RelativeLayout ownerContainer;

  private VisitTimeAdapter visitAdapter;

  private List<OpenHouse> openHouses = new ArrayList<>();

  private Listing listing;

  /**
   * Unchecked cast, so it only works while the fragment is attached to a HomeActivity.
   */
  private HomeActivity getHomeActivity() {
    return (HomeActivity) getActivity();
  }

  /**
   * onCreate reads the listing back under the same LISTING_DETAIL key, so the fragment relies on
   * being built here with its arguments set.
   */
  public static OpenHouseDetailFragment newInstance(Listing listingDetail) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("LISTING_DETAIL", listingDetail);
    OpenHouseDetailFragment openHouseDetailFragment = new OpenHouseDetailFragment();
    openHouseDetailFragment.setArguments(bundle);
    return openHouseDetailFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceBundle) {
    super.onCreate(savedInstanceBundle);
    Bundle args = getArguments();
    // The listing supplies the listing id for both requests, the hosting flag and the address
    // parts for the sale link.
    listing = args.getParcelable("LISTING_DETAIL");
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  protected View inflateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_open_house_detail, container, false);
  }

  @Override
  //@formatter:off
  protected void onViewBound(View root,
      Bundle savedInstanceState) {
   //@formatter:on
    toolbar.setNavigationIcon(R.drawable.iconback_button_white);
    toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_white));
    // Back navigation pops this fragment off the back stack instead of finishing the activity.
    toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
    toolbar.inflateMenu(R.menu.item_save_calender);
    toolbar.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {

        case R.id.agent_full_report:
          // The report opens only after the detail has loaded and carries a non-empty reportUrl;
          // otherwise the tap is still consumed and does nothing.
          if (detailResponse != null
              && detailResponse.reportUrl != null
              && !TextUtils.isEmpty(detailResponse.reportUrl)) {
            getHomeActivity().showFragment(ReportFragment.newInstance(detailResponse));
          }
          return true;

        case R.id.download_all_contacts:
          loadContacts();
          return true;

        case R.id.listing_detail:
          // The sale link is built from the listing argument, not the detail response, so it works
          // before loadDetail returns.
          AnalyticsTracker.openUrl(Utils.buildSaleUrl(listing.fullstreetaddress, listing.city,
              listing.state, listing.mlsnum), getContext());
          return true;

        default:
      }

      // Ids not handled above return false and leave the click to other handlers.
      return false;
    });
    setupAppBar();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AnalyticsTracker.trackScreen("V1a-ohr-OpenHouseDetail");
    // A non-empty visit list plus a stored response means this instance already loaded its data,
    // so the new view is rebound without refetching; a detail whose open-house list is empty fails
    // this check and is fetched again.
    if (openHouses.size() > 0 && detailResponse != null) {
      setupVisitList();
      bindViews();
    } else {
      loadDetail();
    }
  }

  private OpenHouseDetailResponse detailResponse;

  private void loadDetail() {
    // The shared scheduler transformer, the base fragment's loading dialog and its lifecycle
    // binding are applied before the result is handled; errors go to Utils.handleNetworkError.
    DataManager.getInstance()
        .getOpenHouseDetail(listing.listingid)
        .compose(RxSchedulers.applySchedulers())
        .compose(this.applyLoadingDialogToObservable())
        .compose(bindToLifecycle())
        .subscribe(response -> {
          // ownerDetail and detailResponse are stored before bindViews runs, because bindViews
          // reads both.
          ownerDetail = response.ownerDetail;
          detailResponse = response;
          openHouses = response.openhouses;
          bindViews();
          setupVisitList();
        }, Utils::handleNetworkError);
  }

  /**
   * Set only from the detail response and read by the owner card and its click handler.
   */
  private OwnerDetail ownerDetail;

  @OnClick(R.id.owner_container)
  public void onClick() {
    // Only the first two space-separated words are used: a one-word name opens nothing, and a
    // three-word name drops the third.
    String namearr[] = ownerDetail.name.split(" ");
    if (namearr.length >= 2) {
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(String.format("https://www.agents.example/%s-%s/agent_%s", namearr[0], namearr[1],
              ownerDetail.agentkey))));
    }
  }

  private void bindViews() {
    toolbarTitle.setText(detailResponse.fullstreetaddress);
    address.setText(String.format("%s, %s", detailResponse.city, detailResponse.state));
    ((TextView) openHouseDetail.findViewById(R.id.venue)).setText(detailResponse.fullstreetaddress);
    ((TextView) openHouseDetail.findViewById(R.id.address))
        .setText(String.format("%s, %s", detailResponse.city, detailResponse.state));
    // The choose-open-house element is forced visible on every bind.
    openHouseDetail.findViewById(R.id.choose_open_house).setVisibility(View.VISIBLE);

    // An empty photo passes null to Picasso, so only the placeholder shows; otherwise the
    // high-resolution URL from getPhotoHR is loaded.
    Picasso.with(OpenHouseApplication.getInstance())
        .load(TextUtils.isEmpty(detailResponse.photo) ? null : detailResponse.getPhotoHR())
        .fit()
        .centerCrop()
        .placeholder(R.drawable.lisitng_empty_state)
        .into((ImageView) openHouseDetail.findViewById(R.id.photo));

    ownerContainer.setVisibility(View.GONE);
    // The agent card is shown only when hosting equals "1", ignoring case, and in that case
    // ownerDetail must be set.
    if (listing.hosting.equalsIgnoreCase("1")) {
      ((TextView) ownerContainer.findViewById(R.id.name)).setText(ownerDetail.name);
      ((TextView) ownerContainer.findViewById(R.id.office)).setText(ownerDetail.officename);
      Picasso.with(OpenHouseApplication.getInstance())
          .load(TextUtils.isEmpty(ownerDetail.photo) ? null : ownerDetail.photo)
          .fit()
          .centerCrop()
          .placeholder(R.drawable.agent_thumb_empty_state)
          .into((ImageView) ownerContainer.findViewById(R.id.image));
      ownerContainer.setVisibility(View.VISIBLE);
    } else {
      ownerContainer.setVisibility(View.GONE);
    }
  }

  private void setupVisitList() {
    // A new adapter is built on each call, so rebinding replaces the list rather than appending to
    // it.
    visitAdapter = new VisitTimeAdapter();
    visitAdapter.setVisits(openHouses);
    visitAdapter.setOnVisitClickListener(house -> openVisitor(house));
    recyclerView.setAdapter(visitAdapter);
  }

  private void openVisitor(OpenHouse house) {
    startActivity(VisitorActivity.newIntent(getContext(), detailResponse, house, listing, ""));
  }

  private void setupAppBar() {
    ViewCompat.setTransitionName(appBarLayout, "");
    collapsingToolbarLayout.setTitle(getResources().getString(R.string.open_house));
    collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.dark));
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      // Per-listener flag that records whether the bar has reached full collapse since the toolbar
      // container was last hidden.
      boolean wasCollapsed = false;

      @Override
      public void onOffsetChanged(com.google.android.material.appbar.AppBarLayout appBarLayout,
          int verticalOffset) {
        // The offset runs from 0 when expanded to minus the scroll range when collapsed; with a
        // range of 300, an offset of -300 shows the container, a later -150 hides it once, and
        // returning straight to 0 does not hide it.
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
          toolbarContainer.setVisibility(View.VISIBLE);
          wasCollapsed = true;
        } else if (verticalOffset != 0
            && wasCollapsed) {// hide only once after having been fully collapsed
          toolbarContainer.setVisibility(View.GONE);
          wasCollapsed = false;
        }
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // 1001 matches the code passed to requestPermissions in saveContacts.
    if (requestCode == 1001) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // With no parked list the contacts are downloaded again, which leads back to the save
        // dialog.
        if (pendingContacts == null) {
          loadContacts();
        } else {
          saveContacts(pendingContacts);
        }
      } else {
        Toast.makeText(getContext(), R.string.txt_contact_permision_denined, Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  private void loadContacts() {
    DataManager.getInstance()
        .getContacts(listing.listingid)
        .compose(RxSchedulers.applySchedulers())
        .compose(this.applyLoadingDialogToObservable())
        .compose(bindToLifecycle())
        .subscribe(data -> {
          // A null or empty result shows a toast instead of the dialog.
          if (data != null && !data.isEmpty()) {
            showSaveContactsDialog(data);
          } else {
            Toast.makeText(getContext(), "No contacts were found.", Toast.LENGTH_SHORT).show();
          }
        }, Utils::handleNetworkError);
  }

  private void showSaveContactsDialog(List<Contacts> data) {
    // The sheet layout is inflated without a parent because setContentView supplies the container;
    // each button starts its save and then dismisses the sheet.
    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
    LinearLayout mLinearLayout =
        (LinearLayout) bottomSheetDialog.getLayoutInflater().inflate(R.layout.bottom_sheet_save_contacts, null);
    TextView mContactToPhone = (TextView) mLinearLayout.findViewById(R.id.bottomsheet_save_to_phone_button);
    mContactToPhone.setOnClickListener(v -> {
      saveContacts(data);
      bottomSheetDialog.dismiss();
    });
    TextView mContactToFile = (TextView) mLinearLayout.findViewById(R.id.bottomsheet_save_to_file_button);
    mContactToFile.setOnClickListener(v -> {
      saveContactsToFile(data);
      bottomSheetDialog.dismiss();
    });

    bottomSheetDialog.setContentView(mLinearLayout);
    bottomSheetDialog.show();
  }

  private List<Contacts> pendingContacts;

  private void saveContacts(List<Contacts> contacts) {
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS)
        != PackageManager.PERMISSION_GRANTED) {
      // The list is kept so the permission result can finish this save without another download.
      pendingContacts = contacts;
      requestPermissions(new String[] { Manifest.permission.WRITE_CONTACTS },
          1001);
    } else {
      // Once the permission is granted, the contacts are written straight through
      // AnalyticsTracker.
      AnalyticsTracker.saveContactsToPhone(getContext(), contacts);
    }
  }

  private void saveContactsToFile(List<Contacts> contacts) {
    // The file gets an address such as "street, city, state zip" built from the detail response
    // that loadDetail stores.
    String address = String.format("%s, %s, %s %s", detailResponse.fullstreetaddress,
        detailResponse.city, detailResponse.state, detailResponse.zip);
    AnalyticsTracker.saveContactsToFile(getContext(), contacts, address);
  }
}
