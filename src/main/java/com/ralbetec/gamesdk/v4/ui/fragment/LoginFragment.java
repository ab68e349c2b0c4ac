/*
 * Builds the login form in code through addInput and validates it through filled. Both are static
 * helpers that RegisterFragment also uses. A Login tap sends the trimmed name and the raw password
 * to the LoginClickListener, but only when both are filled. The fragment also serves as a
 * DetailCallback, whose onResult fills both fields. onResult needs the view to exist, since the
 * fields are only created in onCreateView.
 */
package com.ralbetec.gamesdk.v4.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralbetec.gamesdk.v4.callback.DetailCallback;
import com.ralbetec.gamesdk.v4.callback.LoginClickListener;
import com.ralbetec.gamesdk.v4.commons.StringDbHelper;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

/**
 * Login tab: name (id 101), password (id 102) and Login (id 103). An empty field gets the
 * localizer's message and nothing is sent.
 */
public final class LoginFragment extends Fragment implements DetailCallback, View.OnClickListener {
    private LoginClickListener loginClickListener;
    private EditText userInput;
    private EditText passwordInput;

    public final void setLoginClickListener(LoginClickListener listener) {
        this.loginClickListener = listener;
    }

    /**
     * Hands out this fragment as the DetailCallback so its owner can push credentials in through
     * onResult.
     */
    public final DetailCallback getDetailCallback() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringDbHelper localizer = RalbetecGameSDK.getInstance().localizer;
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The password field combines the text class with the password variation, so its input is
        // masked.
        userInput = addInput(layout, 101, localizer.getString("com_ralbetec_input_user"), InputType.TYPE_CLASS_TEXT);
        passwordInput = addInput(layout, 102, localizer.getString("com_ralbetec_input_password"),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(getActivity());
        login.setId(103);
        login.setText(localizer.getString("com_ralbetec_login"));
        login.setOnClickListener(this);
        layout.addView(login);
        return layout;
    }

    /**
     * Creates the EditText from the layout's own context and appends it, so the fields show in
     * call order.
     */
    static EditText addInput(LinearLayout layout, int id, String hint, int inputType) {
        EditText input = new EditText(layout.getContext());
        input.setId(id);
        input.setInputType(inputType);
        input.setHint(hint);
        layout.addView(input);
        return input;
    }

    /**
     * Marks the first empty one of the name and password with the localizer's message; true when
     * both are filled.
     */
    static boolean filled(EditText userInput, EditText passwordInput) {
        // Read on every call, so a language switched after the view was built still gives the
        // current message.
        String empty = RalbetecGameSDK.getInstance().localizer.getString("com_ralbetec_validator_empty");
        // The name is trimmed, so a name of only spaces counts as empty; when both fields are
        // empty only the name is marked, since the method returns at the first one.
        if (TextUtils.isEmpty(userInput.getText().toString().trim())) {
            userInput.setError(empty);
            return false;
        }
        // The password is not trimmed, so spaces alone count as filled.
        if (TextUtils.isEmpty(passwordInput.getText())) {
            passwordInput.setError(empty);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Validation runs first, so errors are shown even when no listener is set, but nothing is
        // sent without one.
        if (filled(userInput, passwordInput) && loginClickListener != null) {
            // Sends the name trimmed, as it was checked, and the password exactly as typed.
            loginClickListener.onLoginClick(userInput.getText().toString().trim(), passwordInput.getText().toString());
        }
    }

    /**
     * Fills both fields, e.g. with a name and password just registered.
     */
    @Override
    public void onResult(String username, String password) {
        // Requires onCreateView to have run, because both fields are null before it.
        userInput.setText(username);
        passwordInput.setText(password);
    }
}
