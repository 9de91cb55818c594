package io.zenrolin.android.fragment;

/**
 * Posted on the EventBus after the signed-in user deleted one of their collections.
 */
public class CollectionDeletedEvent {
}
