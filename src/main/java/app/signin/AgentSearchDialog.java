/*
 * Loads members from the repository into a list and narrows that list as the user types in the
 * search view. Each emission from the stream that a_2.a builds over the search view goes to
 * filterMembers. filterMembers updates the "Select '…'" row and passes the text to the adapter's
 * filter. The result goes to the fragment from W1 as the "EXTRA_STRING_RESULT" extra, through
 * onActivityResult with code Y1(), and the dialog then dismisses. That result is either a tapped
 * member's office name or the raw query from the selection row.
 */
package app.signin;

import Ab.c_2;

import app.base.BaseDialogFragment;
import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;

import app.ui.binding.AgentSearchBinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.agentsearch.Member;
import com.melrerex.openhouse.data.model.agentsearch.MemberRequest;

import java.util.List;

import nb.a_2;

public class AgentSearchDialog extends BaseDialogFragment {

  /**
   * Set in onCreateView and nulled in E2, so view code only works between those two points.
   */
  private AgentSearchBinding binding;
  /**
   * Stays null until the first successful showMembers, and filterMembers ignores text until then.
   */
  private MemberAdapter adapter;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = AgentSearchBinding.inflate(inflater, container, false);
    return binding.getRootView();
  }

  @Override public void E2() {
    binding = null;
    super.E2();
  }

  @Override public void N2() {
    super.N2();
    binding.searchView.clearFocus();
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    androidx.appcompat.widget.SearchView searchView = binding.searchView;
    // Restyles children inside the SearchView: the one found by numeric id gets a transparent
    // background, and the text field gets the palette's hint and text colors.
    View iconView = searchView.findViewById(2131362592);
    iconView.setBackgroundColor(OpenHouseUtils.getColor(e1(), android.R.color.transparent));
    SearchView.SearchAutoComplete searchAutoComplete =
        (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
    searchAutoComplete.setHintTextColor(OpenHouseUtils.getColor(e1(), R.color.open_house_gray_3));
    searchAutoComplete.setTextColor(OpenHouseUtils.getColor(e1(), R.color.open_house_black_1));

    // Replaces the listener the SearchView put on its close button, so tapping it dismisses the
    // dialog instead of only clearing the query.
    searchView.findViewById(R.id.search_close_btn).setOnClickListener(this::onCloseClicked);

    // Results are observed on the scheduler from c_2.e() and tied to bindLifecycle, so filtering
    // stops with the lifecycle.
    a_2.a(binding.searchView)
        .observeOn(c_2.e())
        .compose(bindLifecycle())
        .subscribe(t -> filterMembers((CharSequence) t));

    binding.selectionView.setOnClickListener(this::onConfirmClicked);

    loadMembers();
  }

  /**
   * For query "abc" the row reads "Select 'abc'" and is shown; empty text hides it. The adapter
   * filter then runs with the same text, including empty text, which restores the full list.
   */
  private void filterMembers(CharSequence t) {
    if (adapter != null) {
      if (!TextUtils.isEmpty(t)) {
        binding.selectionView.setText("Select '" + t + "'");
        binding.selectionView.setVisibility(View.VISIBLE);
      } else {
        binding.selectionView.setVisibility(View.GONE);
      }
      adapter.getFilter().filter(t);
    }
  }

  private void onCloseClicked(View v) {
    dismiss();
  }

  /**
   * Success goes to showMembers and failure to showError, after the shared scheduler, loading and
   * lifecycle transformers.
   */
  private void loadMembers() {
    OpenHouseRepository.getInstance()
        .fetchMembers()
        .compose(RxSchedulers.getSchedulerTransformer())
        .compose(applyLoading())
        .compose(bindLifecycle())
        .subscribe(r -> showMembers((MemberRequest) r), e -> showError((Throwable) e));
  }

  /**
   * Returns the typed query verbatim, not a member. If W1() is null nothing is delivered and the
   * dialog stays open, but focus is still cleared.
   */
  private void onConfirmClicked(View v) {
    OpenHouseUtils.hideKeyboard(binding.searchView, e1());
    Fragment target = W1();
    if (target != null) {
      Intent data = new Intent();
      data.putExtra("EXTRA_STRING_RESULT", binding.searchView.getQuery().toString());
      target.onActivityResult(Y1(), Activity.RESULT_OK, data);
      dismiss();
    }

    binding.searchView.clearFocus();
  }

  /**
   * Returns the member's officename; unlike onConfirmClicked, focus is cleared before the keyboard
   * is hidden.
   */
  private void onMemberChosen(Member item) {
    binding.searchView.clearFocus();
    OpenHouseUtils.hideKeyboard(binding.searchView, e1());
    Fragment target = W1();
    if (target != null) {
      Intent data = new Intent();
      data.putExtra("EXTRA_STRING_RESULT", item.officename);
      target.onActivityResult(Y1(), Activity.RESULT_OK, data);
      dismiss();
    }
  }

  /**
   * The first response creates the adapter; later ones go through setItems, which refilters with
   * null so every member shows again.
   */
  private void showMembers(MemberRequest response) {
    List<Member> items = response.members;
    if (adapter == null) {
      adapter = new MemberAdapter(items, this::onMemberChosen);
    } else {
      adapter.setItems(items);
    }
    binding.recyclerView.setAdapter(adapter);

    // An empty list swaps the list for emptyView, and any other size swaps them back.
    if (items.size() == 0) {
      binding.emptyView.setVisibility(View.VISIBLE);
      binding.recyclerView.setVisibility(View.GONE);
    } else {
      binding.emptyView.setVisibility(View.GONE);
      binding.recyclerView.setVisibility(View.VISIBLE);
    }
  }

  private void showError(Throwable throwable) {
    // The toast appears only when reportError returns false.
    boolean handled = OpenHouseUtils.reportError(throwable);
    if (!handled) {
      Toast.makeText(getContext(), 2131886135, Toast.LENGTH_SHORT).show();
    }
  }
}
