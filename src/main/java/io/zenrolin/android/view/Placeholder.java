/*
 * Empty package-private class with no fields, constructors or methods declared.
 */
package io.zenrolin.android.view;

class Placeholder {
}
