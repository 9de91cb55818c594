package io.zenrolin.android.api;

/**
 * Holds no members; the subscription request and response models are grouped under its name.
 */
public class UserSubscriptions {
}
