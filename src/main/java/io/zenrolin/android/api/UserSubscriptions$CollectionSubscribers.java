package io.zenrolin.android.api;

/**
 * Holds no members; groups the collection-subscribers response model under its name.
 */
public class UserSubscriptions$CollectionSubscribers {
}
