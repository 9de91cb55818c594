/*
 * Shows who dropped, retapped or liked a picture, with one or two avatars, a sentence made from
 * lowercased verb strings and the leading entry's relative time. init reads the compact flag,
 * caches the verbs and inflates the layout. bindActivity merges the three activity lists into
 * deduplicated UserActivity entries and sorts them with ActivityComparator. It then passes the
 * first one or two entries to updateText, whose append helpers all write into one StringBuilder.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.StyleableAttrs;
import io.zenrolin.android.api.Feed;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.AvatarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureActivityView extends LinearLayout
{
    /**
     * Read from the first PictureActivityView styleable attribute, default false; when true, only
     * one entry is shown even if more exist.
     */
    private boolean compact;

    private TextView textView;
    private TextView timeView;
    private AvatarView primaryAvatar;
    private AvatarView secondaryAvatar;

    /**
     * Lowercased once in init, so later bindings reuse them without reading resources again.
     */
    private String droppedText;
    private String retappedText;
    private String likedText;
    private String thisText;
    private String intoText;

    /**
     * Reused across calls to bindActivity and cleared at the start of each one.
     */
    private List<UserActivity> activities = new ArrayList<>(2);
    /**
     * Probe object: each incoming activity is written into it to test activities.contains, and
     * only entries not yet present are copied into a new UserActivity, so duplicates allocate
     * nothing.
     */
    private UserActivity scratchEntry = new UserActivity();

    public PictureActivityView(Context context)
    {
        super(context);
        init(null);
    }

    public PictureActivityView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public PictureActivityView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PictureActivityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.PictureActivityView);

            compact = ta.getBoolean(0, false);

            ta.recycle();
        }

        droppedText = getResources().getString(R.string.dropped).toLowerCase();
        retappedText = getResources().getString(R.string.retapped).toLowerCase();
        likedText = getResources().getString(R.string.liked).toLowerCase();
        thisText = getResources().getString(R.string.this_).toLowerCase();
        intoText = getResources().getString(R.string.into).toLowerCase();

        LayoutInflater.from(getContext()).inflate(R.layout.view_picture_activity, this, true);

        primaryAvatar = (AvatarView)findViewById(R.id.avatar1);
        secondaryAvatar = (AvatarView)findViewById(R.id.avatar2);
        textView = (TextView)findViewById(R.id.text);
        timeView = (TextView)findViewById(R.id.time);
    }

    /**
     * Returns false for a null activity, or when all three lists are null or empty, leaving the
     * views unchanged; otherwise it binds everything and returns true.
     */
    public boolean bindActivity(Feed.PictureItem.Activity activity)
    {
        boolean reflect = false;

        if (activity == null)
        {
            return reflect;
        }

        //
        // Show avatar, activity text, and timestamp
        //
        clearAvatars();

        // Gather all activities into sorted entries
        activities.clear();

        // Entry types: 1 = drop, 2 = retap, 3 = like
        if (activity.drop != null)
        {
            // Entries are deduplicated through contains, so UserActivity.equals decides what
            // counts as a duplicate.
            for (int i = 0, n = activity.drop.size(); i < n; i++)
            {
                Feed.UserDropActivity drop = activity.drop.get(i);

                scratchEntry.user = drop.user;
                scratchEntry.type = 1;
                scratchEntry.created = drop.created;

                if (!activities.contains(scratchEntry))
                {
                    activities.add(new UserActivity(scratchEntry));
                }
            }
        }

        if (activity.retap != null)
        {
            for (int i = 0, n = activity.retap.size(); i < n; i++)
            {
                Feed.RetapActivity retap = activity.retap.get(i);

                scratchEntry.user = retap.user;
                scratchEntry.type = 2;
                scratchEntry.created = retap.created;
                scratchEntry.collection = retap.collection;

                if (!activities.contains(scratchEntry))
                {
                    activities.add(new UserActivity(scratchEntry));
                }
            }
        }

        if (activity.like != null)
        {
            for (int i = 0, n = activity.like.size(); i < n; i++)
            {
                Feed.UserActivity like = activity.like.get(i);

                scratchEntry.user = like.user;
                scratchEntry.type = 3;
                scratchEntry.created = like.created;

                if (!activities.contains(scratchEntry))
                {
                    activities.add(new UserActivity(scratchEntry));
                }
            }
        }

        if (activities.size() < 1)
        {
            return reflect;
        }

        // After sorting, index 0 drives the primary avatar, the start of the sentence and the
        // timestamp.
        if (activities.size() > 1)
        {
            Collections.sort(activities, new ActivityComparator(this));
        }

        UserActivity primaryEntry = activities.get(0);
        // No secondary entry in compact mode or when there is only one entry.
        UserActivity secondaryEntry = (compact || activities.size() <= 1) ? null : activities.get(1);

        primaryAvatar.setUserNode(primaryEntry.user);

        ViewGroup.MarginLayoutParams textParams = (MarginLayoutParams)textView.getLayoutParams();

        if (secondaryEntry != null)
        {
            secondaryAvatar.setUserNode(secondaryEntry.user);
            ViewUtils.show(secondaryAvatar);

            // The text margin changes sign with the second avatar: plus 8dp when it is shown,
            // minus 8dp when it is made invisible.
            textParams.leftMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
        }
        else
        {
            ViewUtils.setInvisible(secondaryAvatar);

            textParams.leftMargin = -DisplayUtils.dpToPx(getContext(), 8.0F);
        }

        updateText(primaryEntry, secondaryEntry);

        if (primaryEntry.created != null)
        {
            // Measured relative to now with minute resolution.
            CharSequence time = DateUtils.getRelativeTimeSpanString(primaryEntry.created.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            timeView.setText(time);

            ViewUtils.show(timeView);
        }
        else
        {
            ViewUtils.hide(timeView);
        }

        return true;
    }

    private void clearAvatars()
    {
        // Cancels Glide requests still loading into the avatars, so a late result from an earlier
        // binding cannot land on the new one.
        com.bumptech.glide.Glide.clear(primaryAvatar);
        com.bumptech.glide.Glide.clear(secondaryAvatar);
    }

    /**
     * Sentence shapes, with A and B as names, C and D as collections and the verb, this and into
     * words as read from resources. One entry gives "A liked this" or "A retapped this into C".
     * The same user gives "A retapped this into C & liked this". The same type with both entries
     * being retaps into collections gives "A retapped this into C & B retapped this into D". The
     * same type otherwise gives "A & B liked this". Different types give "A dropped & B liked
     * this".
     */
    private void updateText(UserActivity primaryEntry, UserActivity secondaryEntry)
    {
        StringBuilder sb = new StringBuilder();

        if (secondaryEntry == null)
        {
            sb.append(nameOrDefault(primaryEntry.user.name));

            appendTypeText(sb, primaryEntry.type);

            appendSubject(sb, primaryEntry);
        }
        else
        {
            if (secondaryEntry.user.equals(primaryEntry.user))
            {
                // Both activities were carried out by the same user, so the name is shown once
                sb.append(nameOrDefault(primaryEntry.user.name));

                appendTypeText(sb, primaryEntry.type);

                appendCollection(sb, primaryEntry, true);

                // Second
                {
                    // No space after "&" here, because appendTypeText starts with one and no
                    // second name comes between.
                    sb.append(" ").append("&");

                    appendTypeText(sb, secondaryEntry.type);

                    appendSubject(sb, secondaryEntry);
                }
            }
            else if (primaryEntry.type == secondaryEntry.type)
            {
                if (hasCollection(primaryEntry) && hasCollection(secondaryEntry))
                {
                    sb.append(nameOrDefault(primaryEntry.user.name));

                    appendTypeText(sb, primaryEntry.type);

                    appendCollection(sb, primaryEntry, true);

                    // Second
                    {
                        sb.append(" ").append("&").append(" ");

                        sb.append(nameOrDefault(secondaryEntry.user.name));

                        appendTypeText(sb, secondaryEntry.type);

                        appendSubject(sb, secondaryEntry);
                    }
                }
                else
                {
                    sb.append(nameOrDefault(primaryEntry.user.name));

                    // Second
                    {
                        sb.append(" ").append("&").append(" ");

                        sb.append(nameOrDefault(secondaryEntry.user.name));

                        appendTypeText(sb, primaryEntry.type);

                        sb.append(" ").append(thisText);
                    }
                }
            }
            else
            {
                sb.append(nameOrDefault(primaryEntry.user.name));

                appendTypeText(sb, primaryEntry.type);

                appendCollection(sb, primaryEntry, true);

                // Second
                {
                    sb.append(" ").append("&").append(" ");

                    sb.append(nameOrDefault(secondaryEntry.user.name));

                    appendTypeText(sb, secondaryEntry.type);

                    appendSubject(sb, secondaryEntry);
                }
            }
        }

        textView.setText(sb.toString());
    }

    /**
     * Null or empty names fall back to the someone string, so the sentence always has a subject.
     */
    private String nameOrDefault(String up)
    {
        return TextUtils.isEmpty(up) ? getContext().getResources().getString(R.string.someone) : up;
    }

    /**
     * Each verb brings its own leading space; an unknown type logs a warning and appends nothing.
     */
    private void appendTypeText(StringBuilder sb, int type)
    {
        switch (type)
        {
            case 1:
                sb.append(" ").append(droppedText);
                break;

            case 2:
                sb.append(" ").append(retappedText);
                break;

            case 3:
                sb.append(" ").append(likedText);
                break;

            default:
                if (Logger.isLoggableLevel(Log.WARN))
                {
                    Logger.warn("ActivityView", "[typeToText] unknown type");
                }
                break;
        }
    }

    /**
     * Writes the this-word itself, then passes false so appendCollection adds only the into-clause
     * and the this-word is not repeated.
     */
    private void appendSubject(StringBuilder sb, UserActivity userActivity)
    {
        sb.append(" ").append(thisText);

        appendCollection(sb, userActivity, false);
    }

    /**
     * Adds nothing unless hasCollection holds; with includeThis it writes the this-word before the
     * into-clause.
     */
    private void appendCollection(StringBuilder sb, UserActivity userActivity, boolean includeThis)
    {
        if (hasCollection(userActivity))
        {
            if (includeThis)
            {
                sb.append(" ").append(thisText);
            }

            appendInto(sb, userActivity.collection.name);
        }
    }

    private void appendInto(StringBuilder sb, String collectionName)
    {
        sb.append(" ").append(intoText).append(" ").append(collectionName);
    }

    /**
     * Only a retap (type 2) with a non-null collection gets an into-clause; drops and likes never
     * do.
     */
    private boolean hasCollection(UserActivity activity)
    {
        return activity.type == 2 && activity.collection != null;
    }
}
