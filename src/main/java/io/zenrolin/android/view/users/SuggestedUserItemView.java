/*
 * Renders one suggested user as a single-line user row plus a hint line that says why the user is
 * suggested. inflateLayout adds the hint TextView to the row, and bind(Suggestion, int) first
 * binds the user through the inherited bind, then fills the hint with one formatted string. The
 * three format helpers join items in the same way: the first item stands alone, middle items
 * follow ", ", and the last item follows " & ".
 */
package io.zenrolin.android.view.users;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.FollowSuggestions;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.view.SingleLineUserListItemView;

import java.util.List;

public class SuggestedUserItemView extends SingleLineUserListItemView {
    private TextView hintView;

    public SuggestedUserItemView(Context context) {
        super(context);
    }

    /**
     * The default constructor for instantiating views from XML.  @see {@link View#View(Context, AttributeSet)}.
     *
     * @param context The activity context.
     * @param attrs   attributes
     */
    public SuggestedUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * See {@link View#View(Context, AttributeSet, int)}.
     *
     * @param context      The activity context.
     * @param attrs        attributes
     * @param defStyleAttr style override
     */
    public SuggestedUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * See {@link View#View(Context, AttributeSet, int, int)}.
     *
     * @param context      The activity context.
     * @param attrs        attributes
     * @param defStyleAttr style override
     * @param defStyleRes  style resource
     */
    public SuggestedUserItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_suggested_user_item, this, true);

        // hintView is assigned only here, so bind needs inflateLayout to have run first or its
        // setText calls would hit a null field.
        hintView = (TextView) findViewById(R.id.hint);
    }

    /**
     * transitionType goes straight to the inherited bind(user, int); the view holder passes 1 for
     * a selected row and 0 otherwise. A null suggestion or null user returns early and leaves
     * whatever the view showed before.
     */
    public void bind(FollowSuggestions.Suggestion suggestion, int transitionType) {
        if (suggestion == null || suggestion.user == null) {
            return;
        }

        // A missing you_follow is set to false on the suggestion's own user object, so the model
        // is changed in place before it is bound.
        if (suggestion.user.you_follow == null) {
            suggestion.user.you_follow = false;
        }

        bind(suggestion.user, transitionType);

        // Hint precedence: mutual friends, then social providers, then owned collections, then
        // top_n_user. If none is present, the hint text is cleared.
        if (suggestion.mutual_friends != null && suggestion.mutual_friends.size() > 0) {
            hintView.setText(formatMutualFriends(suggestion.mutual_friends));
        } else if (suggestion.social != null && suggestion.social.size() > 0) {
            hintView.setText(formatSocialProviders(suggestion.social));
        } else if (suggestion.owns_collection != null && suggestion.owns_collection.size() > 0) {
            hintView.setText(formatCollections(suggestion.owns_collection));
        } else if (suggestion.top_n_user != null) {
            hintView.setText(getContext().getString(R.string.find_followers_hint_top_n_user, suggestion.top_n_user));
        } else {
            hintView.setText("");
        }
    }

    /**
     * Names at most two friends: [A] gives followed_by_x(A); [A, B] gives followed_by_x(A) + " &
     * B"; [A, B, C, D] gives followed_by_x(A) + " & " + x_people_you_follow(3), counting everyone
     * after the first. An empty list yields "", but bind only calls this with a non-empty list.
     */
    private String formatMutualFriends(List<UserNode> mutualFriends) {
        StringBuilder sb = new StringBuilder();

        if (mutualFriends.size() >= 1) {
            sb.append(getResources().getString(R.string.find_followers_hint_followed_by_x, mutualFriends.get(0).name));
        }
        if (mutualFriends.size() >= 2) {
            sb.append(" & ");

            if (mutualFriends.size() == 2) {
                sb.append(mutualFriends.get(1).name);
            } else {
                sb.append(getResources().getString(R.string.find_followers_hint_x_people_you_follow, mutualFriends.size() - 1));
            }
        }

        return sb.toString();
    }

    /**
     * Maps each provider to its string resource and joins them by list position, e.g. [GOOGLE,
     * TWITTER, FACEBOOK] gives google + ", " + Twitter + " & " + Facebook.
     */
    private String formatSocialProviders(List<IdentityProvider> social) {
        StringBuilder sb = new StringBuilder();

        int providerCount = social.size();
        for (int index = 0; index < providerCount; index++) {
            IdentityProvider provider = social.get(index);
            int resId;
            switch (provider) {
                case GOOGLE:
                    resId = R.string.find_followers_hint_google;
                    break;
                case TWITTER:
                    resId = R.string.find_followers_hint_twitter;
                    break;
                case FACEBOOK:
                    resId = R.string.find_followers_hint_facebook;
                    break;
                default:
                    // Providers outside the three mapped cases add nothing to the text.
                    continue;
            }

            if (index == 0) {
                sb.append(getResources().getString(resId));
            } else {
                if (index < providerCount - 1) {
                    sb.append(", ");
                } else {
                    sb.append(" & ");
                }

                String providerString = getResources().getString(resId);
                // Every entry after the first gets its first character upper-cased, while the
                // first is appended exactly as the resource gives it; charAt(0) needs a non-empty
                // resource string.
                sb.append(Character.toUpperCase(providerString.charAt(0)) + providerString.substring(1));
            }
        }

        return sb.toString();
    }

    /**
     * Starts with the popular-collections resource text, then lists the names: [a, b, c] gives
     * prefix + " a, b & c", and [a] gives prefix + " a".
     */
    private String formatCollections(List<CollectionNode> collections) {
        StringBuilder sb = new StringBuilder();

        sb.append(getResources().getString(R.string.find_followers_hint_popular_collections));

        int collectionCount = collections.size();
        for (int index = 0; index < collectionCount; index++) {
            CollectionNode collection = collections.get(index);

            if (index == 0) {
                sb.append(" ").append(collection.name);
            } else {
                if (index < collectionCount - 1) {
                    sb.append(", ");
                } else {
                    sb.append(" & ");
                }

                sb.append(collection.name);
            }
        }

        return sb.toString();
    }
}
