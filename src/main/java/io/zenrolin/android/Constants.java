/*
 * Declares an empty final class with no members.
 */
package io.zenrolin.android;

public final class Constants {
}
