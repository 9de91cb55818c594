/*
 * Lookup from a UserKind ordinal to a case number: USER is 1 and PAGE is 2, and any other constant
 * maps to 0.
 */
package io.zenrolin.android.view.deck;

import io.zenrolin.android.content.UserKind;

// ordinal lookup table for switches on UserKind
class UserKindUserFirstMap {
    /**
     * Sized by the current number of constants; a constant that cannot be resolved at run time
     * leaves its slot at 0.
     */
    static final int[] $SwitchMap$io$zenrolin$android$content$UserKind = new int[UserKind.values().length];

    static {
        try {
            $SwitchMap$io$zenrolin$android$content$UserKind[UserKind.USER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$zenrolin$android$content$UserKind[UserKind.PAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
