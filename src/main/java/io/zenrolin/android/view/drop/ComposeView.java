/*
 * Compose form for a message, made of a recipients summary, a message field with a characters-left
 * counter, and a post-to-Facebook switch with its title and hint. initViews inflates the layout,
 * attaches the text watcher and builds icon spans sized to the recipient lines. It then calls
 * setRecipients with two empty lists to set the starting state. setRecipients summarises app users
 * and Facebook friends on separate lines and keeps selectedFriends in step with the Facebook list.
 * It changes the switch only when that set of friends changes, so a choice the user made is
 * otherwise kept.
 */
package io.zenrolin.android.view.drop;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.TabStopSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ComposeView extends LinearLayout {


//region - init

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ComposeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public ComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ComposeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        // maxCharacters must be read before the first updateCharacterCount call. That call shows
        // the full budget, because nothing has been typed yet.
        maxCharacters = getResources().getInteger(R.integer.drop_message_max_characters);

        LayoutInflater.from(getContext()).inflate(R.layout.view_compose, this, true);
        recipientsContainer = findViewById(R.id.recipients_container);
        zenrolinRecipients = (TextView) findViewById(R.id.zenrolin_recipients);
        facebookRecipientsDivider = findViewById(R.id.facebook_recipients_divider);
        facebookRecipients = (TextView) findViewById(R.id.facebook_recipients);
        messageField = (EditText) findViewById(R.id.message);
        // The watcher is attached before any text is set, so setMessage also refreshes the
        // counter.
        messageField.addTextChangedListener(textWatcher);
        charactersLeftCount = (TextView) findViewById(R.id.characters_left_count);

        updateCharacterCount(maxCharacters);

        postToFacebookTitle = (TextView) findViewById(R.id.post_to_facebook_title);
        postToFacebookSwitch = (Switch) findViewById(R.id.post_to_facebook);
        postToFacebookSwitch.setOnTouchListener(new ComposeTouchListener(this));
        postToFacebookHint = (TextView) findViewById(R.id.post_to_facebook_hint);


        Drawable zenrolinIconDrawable = ThemeUtils.getDrawable(getContext(), R.mipmap.ic_launcher);
        // Both icons are squared to the line height of their TextView so they sit inline with the
        // names. The spans are built once and reused on every setRecipients call.
        zenrolinIconDrawable.setBounds(0, 0, zenrolinRecipients.getLineHeight(), zenrolinRecipients.getLineHeight());
        zenrolinIconSpan = new ImageSpan(zenrolinIconDrawable, ImageSpan.ALIGN_BOTTOM);

        Drawable facebookIconDrawable = ThemeUtils.getTintedDrawable(getContext(), R.drawable.ic_facebook_white_24dp, R.color.facebook_blue);
        facebookIconDrawable.setBounds(0, 0, facebookRecipients.getLineHeight(), facebookRecipients.getLineHeight());
        facebookIconSpan = new ImageSpan(facebookIconDrawable, ImageSpan.ALIGN_BOTTOM);

        // With both lists empty, the placeholder is shown and the Facebook line is hidden.
        // selectedFriends starts empty, so the comparison finds no change, the switch is left as
        // it is, and the hint reads all-friends.
        setRecipients(new ArrayList<Recipient>(0), new ArrayList<Recipient>(0));
    }


//endregion


//region - character count

    int maxCharacters;

    /**
     * The string receives the remaining count and the maximum, in that order.
     */
    private void updateCharacterCount(int characterCount) {
        charactersLeftCount.setText(getResources().getString(
                R.string.drop_compose_max_characters, characterCount, maxCharacters));
    }


//endregion


//region - recipients

    List<Recipient> selectedFriends = new ArrayList<>();

    private View recipientsContainer;
    private TextView zenrolinRecipients;
    private View facebookRecipientsDivider;
    private TextView facebookRecipients;

    private ImageSpan zenrolinIconSpan;
    private ImageSpan facebookIconSpan;
    /**
     * Applied by buildSpannedName to the space that follows the icon.
     */
    private TabStopSpan tabStopSpan = new TabStopSpan.Standard(1);

    public void setOnRecipientsClickListener(OnClickListener onRecipientsClickListener) {
        recipientsContainer.setOnClickListener(onRecipientsClickListener);
    }

    public void setRecipients(List<Recipient> zenrolinRecipients, List<Recipient> facebookRecipients) {
        // With no recipients at all, the zenrolin line shows the placeholder and the Facebook line
        // and its divider are hidden.
        if (zenrolinRecipients.size() < 1 && facebookRecipients.size() < 1) {
            this.zenrolinRecipients.setText(R.string.drop_recipients_empty);
            ViewUtils.show(this.zenrolinRecipients);
            ViewUtils.hide(facebookRecipientsDivider);
            ViewUtils.hide(this.facebookRecipients);
            postToFacebookTitle.setText(R.string.drop_post_to_facebook_title);
        }
        else {
            // Names get an icon prefix only when both lines are visible; a single line shows plain
            // names. When only app users are chosen, the title switches to the "also post"
            // wording.
            if (zenrolinRecipients.size() > 0) {
                ViewUtils.show(this.zenrolinRecipients);
                if (facebookRecipients.size() > 0) {
                    this.zenrolinRecipients.setText(buildSpannedName(formatNames(zenrolinRecipients), zenrolinIconSpan));
                }
                else {
                    this.zenrolinRecipients.setText(formatNames(zenrolinRecipients));
                }
                if (facebookRecipients.size() < 1) {
                    postToFacebookTitle.setText(R.string.drop_also_post_to_facebook_title);
                }
            }
            else {
                ViewUtils.hide(this.zenrolinRecipients);
                this.zenrolinRecipients.setText(null);
            }

            // The divider appears only when both lines are visible.
            if (facebookRecipients.size() > 0) {
                if (zenrolinRecipients.size() > 0) {
                    ViewUtils.show(facebookRecipientsDivider);
                }
                else {
                    ViewUtils.hide(facebookRecipientsDivider);
                }
                ViewUtils.show(this.facebookRecipients);
                this.facebookRecipients.setText(buildSpannedName(formatNames(facebookRecipients), facebookIconSpan));
                postToFacebookTitle.setText(R.string.drop_post_to_facebook_title);
            }
            else {
                ViewUtils.hide(facebookRecipientsDivider);
                ViewUtils.hide(this.facebookRecipients);
                this.facebookRecipients.setText(null);
            }
        }

        // The set counts as unchanged when the sizes match and every new Facebook recipient is
        // contained in selectedFriends by equals. For example, [A,B] to [B,A] is unchanged, and so
        // is [A,B] to [A,A].
        boolean areDifferent = this.selectedFriends.size() != facebookRecipients.size();
        if (!areDifferent) {
            int length = facebookRecipients.size();
            int containsCount = 0;
            for (int i = 0; i < length; i++) {
                if (selectedFriends.contains(facebookRecipients.get(i))) {
                    containsCount++;
                }
            }
            areDifferent = containsCount != facebookRecipients.size();
        }
        // On a change, the caller's list object itself is stored, and the switch is checked
        // exactly when that list is non-empty. setChecked also notifies any listener registered
        // through setOnPostToFacebookCheckedChangeListener.
        if (areDifferent) {
            this.selectedFriends = facebookRecipients;
            if (this.selectedFriends.size() < 1) {
                postToFacebookSwitch.setChecked(false);
            }
            else {
                postToFacebookSwitch.setChecked(true);
            }
        }
        if (this.selectedFriends.size() > 0) {
            // One friend is named in the hint, or the "someone" string is used when that name is
            // empty. Several friends show their count, and none shows the all-friends hint.
            if (this.selectedFriends.size() == 1) {
                String name = TextUtils.isEmpty(this.selectedFriends.get(0).friend.name)
                        ? getResources().getString(R.string.someone)
                        : this.selectedFriends.get(0).friend.name;
                postToFacebookHint.setText(getResources().getString(
                        R.string.drop_post_to_facebook_hint_selected_friend, name));
            }
            else {
                postToFacebookHint.setText(getResources().getString(
                        R.string.drop_post_to_facebook_hint_selected_friends, this.selectedFriends.size()));
            }
        }
        else {
            postToFacebookHint.setText(R.string.drop_post_to_facebook_hint_all_friends);
        }
    }

    /**
     * Takes at most two non-empty names, using the user's name for type 1 and the friend's name
     * for type 2; other types give no name. Every recipient not taken, including those with empty
     * names, counts toward rest.
     */
    private String formatNames(List<Recipient> recipients) {
        List<String> names = new ArrayList<>();
        for (int i = 0, size = recipients.size(); i < size; i++) {
            Recipient recipient = recipients.get(i);
            String name = null;
            // 1: app user, 2: Facebook friend
            switch (recipient.type) {
                case 1:
                    name = recipient.user.name;
                    break;
                case 2:
                    name = recipient.friend.name;
                    break;
            }
            if (!TextUtils.isEmpty(name) && names.size() < 2) {
                names.add(name);
            }
        }

        int rest = recipients.size() - names.size();

        // For example, [Ann, "", Bob, Cy] gives names Ann and Bob with rest 2, so the
        // two-names-and-more string is used. If no names are found, the plural string is chosen by
        // the total number of recipients.
        return names.size() < 1
                ? getResources().getQuantityString(R.plurals.drop_to_unnamed_person, recipients.size())
                : rest < 1
                    ? names.size() < 2
                        ? names.get(0)
                        : getResources().getString(R.string.drop_to_2_names, names.get(0), names.get(1))
                    : names.size() < 2
                        ? getResources().getString(R.string.drop_to_1_name_and_more, names.get(0), rest)
                        : getResources().getString(R.string.drop_to_2_names_and_more, names.get(0), names.get(1), rest);
    }

    private SpannableStringBuilder buildSpannedName(String text, ImageSpan imageSpan) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // Two spaces are inserted: the first is drawn as the icon and the second carries the tab
        // stop. The exclusive flags keep the spans from growing when text is inserted at their
        // edges.
        sb.insert(0, "  ");
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(tabStopSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }


//endregion


//region - message

    private EditText messageField;
    private TextView charactersLeftCount;

    public String getMessage() {
        return messageField.getText().toString();
    }

    public void setMessage(CharSequence text) {
        messageField.setText(text);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the maximum minus the current length.
            updateCharacterCount(maxCharacters - (s == null ? 0 : s.length()));
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };


//endregion


//region - post to facebook

    private TextView postToFacebookTitle;
    private Switch postToFacebookSwitch;
    private TextView postToFacebookHint;

    public void setOnPostToFacebookCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        postToFacebookSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public boolean isPostToFacebookChecked() {
        return postToFacebookSwitch.isChecked();
    }

    /**
     * Like every setChecked call on this switch, this fires the registered checked-change listener
     * when the state actually changes.
     */
    public void setPostToFacebookChecked(boolean postToFacebook) {
        postToFacebookSwitch.setChecked(postToFacebook);
    }


//endregion


}
