/*
 * Builds and immediately shows a dialog that lists messages under a toolbar whose up button
 * dismisses it. The adapter reads this object's messages field. A window listener registers this
 * object on the event bus while the dialog's window is attached, and any TextHolder event then
 * dismisses it.
 */
package io.zenrolin.android.view.deck;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.DropEntity;
import io.zenrolin.android.util.DialogWindowProxy;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.WindowAwareDialog;
import io.zenrolin.android.view.WindowListener;

import java.util.List;

public class MessagesDialog {

    /**
     * The listener sets this to null, together with dialog, when the window detaches.
     */
    Context themedContext;
    List<DropEntity> messages;
    WindowAwareDialog dialog;

    private Toolbar toolbar;
    private ListView listView;
    private WindowListener dialogListener = new MessagesDialogListener(this);
    private View.OnClickListener dismissListener = new DismissClickListener(this);

    public static MessagesDialog create(Context context, List<DropEntity> messages) {
        return new MessagesDialog(context, messages);
    }

    private MessagesDialog(Context context, List<DropEntity> messages) {
        // Wrapping the context with the app theme lets the inflated toolbar and list use app
        // styles, whatever theme the given context has.
        this.themedContext = new ContextThemeWrapper(context, R.style.AppTheme);
        this.messages = messages;
        View view = LayoutInflater.from(themedContext).inflate(R.layout.dialog_messages, null, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar, themedContext.getResources().getColor(R.color.primary));
        toolbar.setTitle(R.string.deck_view_messages_title);
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setNavigationOnClickListener(dismissListener);
        listView = (ListView) view.findViewById(R.id.messages);

        // An empty, unselectable 8 dp header adds top padding to the list.
        View padHeader = new View(context);
        padHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 8.0F)));
        listView.addHeaderView(padHeader, null, false);

        listView.setAdapter(new MessageListAdapter(this));
        dialog = new WindowAwareDialog(context);
        dialog.setView(view);
        dialog.setWindowListener(dialogListener);
        if (!(context instanceof Activity)) {
            DialogWindowProxy.replaceWindowManager(dialog);
        }
        dialog.show();
    }

    /**
     * Event bus handler: any TextHolder event dismisses the dialog; after detachment dialog is
     * null and this does nothing.
     */
    public void onEvent(TextHolder holder) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
