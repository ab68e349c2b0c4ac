/*
 * Builds the registration form in code with LoginFragment.addInput and validates it with
 * LoginFragment.filled. Only the name and password are checked; the email is passed trimmed and
 * may be empty. The fragment also serves as a PaymentConfirmCallback through getConfirmCallback.
 * getResult reads the fields, so it needs the view to be built first.
 */
package com.ralbetec.gamesdk.v4.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralbetec.gamesdk.v4.callback.PaymentConfirmCallback;
import com.ralbetec.gamesdk.v4.callback.RegisterClickListener;
import com.ralbetec.gamesdk.v4.commons.StringDbHelper;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

/**
 * Register tab: name (id 111), password (id 112), email (id 113) and Register (id 114). Name and
 * password must be filled; the email may stay empty.
 */
public final class RegisterFragment extends Fragment implements PaymentConfirmCallback, View.OnClickListener {
    private RegisterClickListener registerClickListener;
    private EditText userInput;
    private EditText passwordInput;
    private EditText emailInput;

    public final void setRegisterClickListener(RegisterClickListener listener) {
        this.registerClickListener = listener;
    }

    /**
     * The entered name and password as "name@password".
     */
    public final String getResult() {
        // Joins the trimmed name and the raw password; for example, name " ann " and password "pw"
        // give "ann@pw".
        return userInput.getText().toString().trim() + "@" + passwordInput.getText().toString();
    }

    /**
     * Hands out this fragment itself under the PaymentConfirmCallback type.
     */
    public final PaymentConfirmCallback getConfirmCallback() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringDbHelper localizer = RalbetecGameSDK.getInstance().localizer;
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The ids 111 to 114 differ from the login tab's 101 to 103, so both forms can sit in one
        // view tree without id clashes.
        userInput = LoginFragment.addInput(layout, 111, localizer.getString("com_ralbetec_input_user"), InputType.TYPE_CLASS_TEXT);
        passwordInput = LoginFragment.addInput(layout, 112, localizer.getString("com_ralbetec_input_password"),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        emailInput = LoginFragment.addInput(layout, 113, localizer.getString("com_ralbetec_input_email"),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button register = new Button(getActivity());
        register.setId(114);
        register.setText(localizer.getString("com_ralbetec_register"));
        register.setOnClickListener(this);
        layout.addView(register);
        return layout;
    }

    @Override
    public void onClick(View view) {
        // The email is left out of validation and is sent trimmed, possibly as an empty string.
        if (LoginFragment.filled(userInput, passwordInput) && registerClickListener != null) {
            registerClickListener.onRegisterClick(userInput.getText().toString().trim(), passwordInput.getText().toString(),
                    emailInput.getText().toString().trim());
        }
    }
}
