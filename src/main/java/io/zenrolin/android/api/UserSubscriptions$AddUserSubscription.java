package io.zenrolin.android.api;

/**
 * Holds no members; groups the add-subscription request model under its name.
 */
public class UserSubscriptions$AddUserSubscription {
}
