/*
 * Handles clicks on the deck toolbar menu. Set as wallpaper is handled here, and every other item
 * goes to the deck view's onMenuItemSelected. With no picture, that item returns false, and
 * without an account it only prompts sign-in. If the live wallpaper is active, the item is
 * removed, the download service starts with the picture id and feedback is recorded. Otherwise
 * ActivateActivity opens with a forward-to extra and a toast is shown. Both account paths then
 * post a task that shows the report item again 50 ms later.
 */
package io.zenrolin.android.view.deck;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import io.zenrolin.android.ActivateActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.service.DownloadAndSetWallpaperService;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.wallpaper.WallpaperController;

class ToolbarMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final DeckView deckView;

    ToolbarMenuItemClickListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // true marks the click as handled. Only set as wallpaper with no picture returns false
        // here, and the default case returns whatever the deck view returns.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_set_as_wallpaper:
                if (deckView.picture != null) {
                    if (!AccountHelper.hasAccount(deckView.getContext())) {
                        deckView.promptSignInForWallpaper();
                    } else {
                        if (WallpaperController.isLiveWallpaperActive(deckView.getContext())) {
                            // The item is removed before the service starts, so it cannot be
                            // tapped again in this deck.
                            deckView.toolbar.getMenu().removeItem(item.getItemId());
                            Intent service = new Intent(deckView.getContext(),
                                    DownloadAndSetWallpaperService.class);

                            service.putExtra("io.zenrolin.android.EXTRA_PICTURE_ID",
                                    deckView.picture.pictureId);

                            deckView.getContext().startService(service);

                            SQLiteDatabase db =
                                    ZenroLinApplication.getInstance(deckView.getContext())
                                            .getWritableDb();

                            EntityUtils.insertUserFeedback(
                                    db,
                                    deckView.picture.pictureId,
                                    "context-view/set-as-wallpaper");
                        } else {
                            Intent activateIntent =
                                    new Intent(deckView.getContext(), ActivateActivity.class);

                            activateIntent.putExtra(
                                    "io.zenrolin.android.extra.FORWARD_TO",
                                    "io.zenrolin.android.extra.FORWARD_TO_PREVIOUS_ACTIVITY");
                            // Both the new-task flag and the deck hiding below depend on
                            // isSignedIn, and they are applied together for the same case.
                            if (!deckView.isSignedIn()) {
                                activateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            deckView.getContext().startActivity(activateIntent);

                            if (!deckView.isSignedIn()) {
                                // The deck is hidden only after the activity has been started.
                                deckView.hideDeck();
                            }

                            Toast.makeText(deckView.getContext(),
                                    R.string.deck_view_set_as_wallpaper_activate_zenrolin,
                                    Toast.LENGTH_LONG)
                                    .show();
                        }

                        // Posted on the toolbar, so it runs after this click returns, including in
                        // the branch that removed the wallpaper item.
                        deckView.toolbar.postDelayed(new ShowReportMenuRunnable(this), 50);
                    }
                } else {
                    result = false;
                }
                break;

            default:
                result = deckView.onMenuItemSelected(deckView.toolbar.getMenu(), item);
                break;
        }

        return result;
    }
}
