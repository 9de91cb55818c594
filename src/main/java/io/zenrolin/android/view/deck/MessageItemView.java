/*
 * A vertical list row that inflates the message layout into itself and fills in the avatar, sender
 * name, relative creation time and message text from a DropEntity.
 */
package io.zenrolin.android.view.deck;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.DropEntity;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.AvatarView;

import java.util.Date;

public class MessageItemView extends LinearLayout {

    private AvatarView avatar;
    private TextView name;
    private TextView created;
    private TextView message;

    public MessageItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Attaching to this view makes the layout's children its own, so the findViewById calls
        // below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_message_list_item, this, true);
        avatar = (AvatarView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);
        created = (TextView) findViewById(R.id.created);
        message = (TextView) findViewById(R.id.message);
    }

    /**
     * A null entity changes nothing, so the row keeps whatever it showed before.
     */
    public void bind(DropEntity entity) {
        if (entity != null) {
            avatar.setDropEntity(entity);
            // A null or empty sender name falls back to the someone string.
            String from = TextUtils.isEmpty(entity.fromName) ?
                    getContext().getString(R.string.someone) :
                    entity.fromName;
            name.setText(from);
            if (entity.created == null) {
                ViewUtils.hide(created);
            } else {
                // A minimum resolution of 60000 ms reports times in minutes or coarser, e.g. "5
                // minutes ago" rather than a count of seconds.
                CharSequence createdText = DateUtils.getRelativeTimeSpanString(entity.created.getTime(), new Date().getTime(), 60000L);
                created.setText(createdText);
                created.setVisibility(VISIBLE);
            }
            message.setText(entity.message);
        }
    }
}
