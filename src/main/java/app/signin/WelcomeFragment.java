/*
 * Final greeting after the buyer registry call. It shows the SignIn's name followed by "!", loads
 * an avatar only when the type is "agent", and closes SignInActivity five seconds later. Unlike
 * the earlier steps, the SignIn is read from the arguments in onViewCreated rather than in x2.
 */
package app.signin;

import app.ui.binding.ItemCardBinding;

import base.BaseFragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.signin.SignInActivity;

import com.squareup.picasso.Picasso;

public class WelcomeFragment extends BaseFragment {

    private ItemCardBinding mBinding;

    private SignIn mSignIn;

    public static WelcomeFragment newInstance(SignIn signIn) {
        Bundle args = new Bundle();
        args.putParcelable("SIGNIN", signIn);
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.I3(args);
        return fragment;
    }

    @Override
    public void x2(@Nullable Bundle savedInstanceState) {
        super.x2(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = ItemCardBinding.inflate(inflater, container, false);
        return mBinding.getRootView();
    }

    @Override
    public void E2() {
        mBinding = null;
        super.E2();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                Insets navigationBarInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v).f(WindowInsetsCompat.Type.d());
                // The single container takes the b value as top padding and the d value as bottom
                // padding.
                mBinding.itemContainer.setPadding(0, navigationBarInsets.b, 0, navigationBarInsets.d);
                return insets;
            }
        });

        mSignIn = q1().getParcelable("SIGNIN");

        mBinding.subtitleView.setText("👍");

        // For example, a name of "Ann" shows "Ann!".
        mBinding.titleView.setText(String.format("%s!", mSignIn.name));

        // type must be non-null, or this call throws NullPointerException. The match ignores case,
        // so "Agent" also shows the avatar.
        if (mSignIn.type.equalsIgnoreCase("agent")) {
            // An empty image string is passed as null, because Picasso's load throws
            // IllegalArgumentException on an empty path.
            Picasso.get().load(TextUtils.isEmpty(mSignIn.image) ? null : mSignIn.image).e().a().into(mBinding.avatarImage);
            mBinding.avatarImage.setVisibility(View.VISIBLE);
        } else {
            mBinding.avatarImage.setVisibility(View.GONE);
        }

        // Close the sign-in screen a few seconds after the greeting is shown.
        new Handler().postDelayed(this::finishSignIn, 5 * 1000);
    }

    private void finishSignIn() {
        SignInActivity signInActivity = getSignInActivity();
        // The host may be gone after the 5000 ms wait, so finish is called only when
        // getSignInActivity() returns non-null.
        if (signInActivity != null) {
            signInActivity.finish();
        }
    }

    private SignInActivity getSignInActivity() {
        return (SignInActivity) e1();
    }
}
