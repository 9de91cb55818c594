package io.zenrolin.android.fragment;

/**
 * Must be implemented by any activity that shows the password reset dialog; it receives the
 * validated address.
 */
public interface PasswordResetListener {

    void onPasswordSubmitted(String email);

}
