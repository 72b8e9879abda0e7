/*
 * Collects an agent's MLS number, looks the agent up, and then submits the sign-in record built so
 * far before showing the success screen. The SignIn parcel arrives through newInstance and is read
 * once in onCreate. onClick validates the field, stores the typed number and asks DataManager for
 * the agent's details. When that lookup succeeds, onAgentDetailLoaded overwrites the number, name
 * and image from the response and chains a second request that submits the record. Only an "ok"
 * status replaces this screen with SuccessFragment, and both requests pass through the same
 * scheduler, loading-dialog and lifecycle transformers from BaseFragment.
 */
package com.melrerex.openhouse.ui.signin;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.AgentDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.base.BaseFragment;

public class MlsNumberFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.mls_number)
    EditText mlsNumber;

    @BindView(R.id.next_button)
    TextView nextButton;

    @BindView(R.id.enter_mls_number)
    TextView enterMlsNumber;

    @BindView(R.id.container)
    RelativeLayout container;

    @BindView(R.id.next)
    FrameLayout nextFrame;


    /**
     * Loaded in onViewCreated and shared by the heading and the input container.
     */
    private Animation animation;

    /**
     * Sign-in record passed in from the category screen; this fragment fills its member number,
     * name and image before submitting it.
     */
    private SignIn signIn;

    /**
     * Puts both parcels into the arguments so they survive recreation; onCreate reads the sign-in
     * back under the same "SIGNIN" key.
     */
    public static MlsNumberFragment newInstance(OpenHouseDetailResponse openHouse, SignIn signIn) {
        Bundle args = new Bundle();
        args.putParcelable("OPENHOUSE_DETAIL", openHouse);
        args.putParcelable("SIGNIN", signIn);
        MlsNumberFragment fragment = new MlsNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast assumes SignInActivity hosts this fragment; any other host throws
     * ClassCastException.
     */
    private SignInActivity getSignInActivity() {
        return (SignInActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signIn = getArguments().getParcelable("SIGNIN");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_mls_number, container, false);
        return view;
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        // Back pops the top back-stack entry and returns to whatever screen the host pushed before
        // this one.
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dim the next button until at least five characters are entered
        mlsNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The opacity is only a cue and uses the untrimmed length, so "1234 " shows full
                // opacity while isMlsNumberValid still rejects it on click.
                if (s.toString().length() >= 5) {
                    nextFrame.setAlpha(1);
                } else nextFrame.setAlpha(0.5f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // One Animation instance drives both views, so they bounce in step.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bounce);
        enterMlsNumber.startAnimation(animation);
        container.startAnimation(animation);


    }


    @OnClick(R.id.next)
    public void onClick() {

        // A failed check has already shown its own toast, so no request is sent.
        if (!isMlsNumberValid()) {
            return;
        }

        // The typed value is stored before the lookup; onAgentDetailLoaded later replaces it with
        // the number the server returns.
        signIn.memberNumber = mlsNumber.getText().toString();

        DataManager.getInstance().getAgentDetail(mlsNumber.getText().toString())
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(this::onAgentDetailLoaded, error -> {
                    // Any lookup error, including a network failure, shows the invalid-username
                    // toast before the shared error handler runs.
                    Toast.makeText(getContext(), R.string.alrt_invalid_username, Toast.LENGTH_SHORT).show();
                    Utils.handleNetworkError(error);
                });

    }

    /**
     * Runs once per successful lookup and sends exactly one submit request for the record.
     */
    private void onAgentDetailLoaded(AgentDetailResponse response) {
        // Appending an empty string turns the returned member number into text.
        signIn.memberNumber = response.memberNumber + "";
        // For example, firstname "Jo" and lastname "Lee" give the name "Jo Lee".
        signIn.name = response.firstname + " " + response.lastname;
        signIn.image = response.photo;
        DataManager.getInstance().submitSignIn(signIn).compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response1 -> {
                    // A status of "ok" in any letter case takes priority; otherwise the message
                    // picks the toast, and any other message shows nothing.
                    if (response1.status.equalsIgnoreCase("ok")) {

                        // The transaction uses replace without a back-stack entry, so pressing
                        // back on the success screen does not return here.
                        getSignInActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.zoom_out, R.anim.zoom_in)
                                .replace(R.id.content_layout, SuccessFragment.newInstance(signIn)).commit();
                    } else if (response1.message.equalsIgnoreCase("exist")) {
                        Toast.makeText(getContext(), R.string.alrt_alrady_signin, Toast.LENGTH_SHORT).show();
                    } else if (response1.message.equalsIgnoreCase("not found")) {
                        Toast.makeText(getContext(), R.string.alrt_error_user_name, Toast.LENGTH_SHORT).show();
                    }
                }, Utils::handleNetworkError);
    }

    /**
     * Returns false after a toast for empty or short input; it measures the trimmed text, so "  12
     * " counts as 2 characters and is rejected as too short.
     */
    private boolean isMlsNumberValid() {

        if (mlsNumber.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), R.string.alrt_user_id_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mlsNumber.getText().toString().trim().length() < 5) {
            Toast.makeText(getContext(), R.string.alrt_user_id_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
