package io.zenrolin.android.api;

/**
 * Models used in verifying a Google token.
 * The response indicates if the authorization_code is required.
 */

public class VerifyGoogleToken {
}
