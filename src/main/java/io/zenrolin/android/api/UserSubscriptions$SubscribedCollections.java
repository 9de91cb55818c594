package io.zenrolin.android.api;

/**
 * Holds no members; groups the subscribed-collections response model under its name.
 */
public class UserSubscriptions$SubscribedCollections {
}
