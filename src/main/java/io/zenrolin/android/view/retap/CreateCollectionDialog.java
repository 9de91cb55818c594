/*
 * Builds and shows a full-screen dialog for creating a collection from a picture, and switches it
 * between the form, a loading bird and an error bird. The form lives in CreateCollectionView; the
 * toolbar's done item, driven by DoneMenuItemListener, starts the request and calls showLoading.
 * CreateCollectionDialogListener registers this object on the default EventBus while the window is
 * attached, so the two onEvent methods receive events only in that span. On detach that listener
 * nulls dialog, context and entity, so this object is dead afterwards and nothing should call into
 * it.
 */
package io.zenrolin.android.view.retap;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.ApiManager.AddCollectionResponse;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DialogWindowProxy;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ToastUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.LoadingBirdView;
import io.zenrolin.android.view.WindowAwareDialog;
import io.zenrolin.android.view.WindowListener;
import io.zenrolin.android.view.deck.TextHolder;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;

public class CreateCollectionDialog {

  /**
   * Shared with the window so EventBus registration and cleanup follow the dialog window's attach
   * and detach.
   */
  private WindowListener dialogListener = new CreateCollectionDialogListener(this);

  private MenuItem.OnMenuItemClickListener doneClickListener = new DoneMenuItemListener(this);

  private Toolbar toolbar;
  private MenuItem doneItem;

  private ViewGroup errorContainer;
  private LoadingBirdView loadingBird;
  private ErrorBirdView errorBird;
  /**
   * Package-private so the helper listeners in this package can read the form, context, picture
   * and dialog directly.
   */
  CreateCollectionView collectionView;

  Context context;
  PictureEntity entity;
  WindowAwareDialog dialog;
  View dialogView;

  public static CreateCollectionDialog show2(Context context, boolean windowReplaced, PictureEntity entity, Bitmap bitmap) {
    return new CreateCollectionDialog(context, windowReplaced, entity, bitmap);
  }

  private CreateCollectionDialog(Context context, boolean windowReplaced, PictureEntity entity,
      Bitmap deckBitmap) {

    // Every inflation and theme lookup uses this AppTheme wrapper, but the title colour and the
    // soft-input service come from the caller's raw context.
    this.context = new ContextThemeWrapper(context, R.style.AppTheme);
    this.entity = entity;
    dialogView =
        LayoutInflater.from(this.context).inflate(R.layout.dialog_create_collection, null, false);

    toolbar = (Toolbar) dialogView.findViewById(R.id.toolbar);
    toolbar.setBackground(ThemeUtils.getDrawable(this.context, R.drawable.scrim_top_to_bottom));

    toolbar.setTitle(R.string.create_collection_title);

    toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
    toolbar.setNavigationOnClickListener(new CloseClickListener(this));
    toolbar.setTitleTextColor(context.getResources().getColor(R.color.white));

    doneItem = toolbar.getMenu().add(R.string.done).setIcon(R.drawable.ic_check_white_24dp);
    doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    doneItem.setOnMenuItemClickListener(doneClickListener);
    // Starts hidden; updateDoneVisibility shows it once the name and swatch checks pass.
    doneItem.setVisible(false);

    errorContainer = (ViewGroup) dialogView.findViewById(R.id.loading_error_container);
    loadingBird = (LoadingBirdView) dialogView.findViewById(R.id.loading_bird);
    errorBird = (ErrorBirdView) dialogView.findViewById(R.id.error_bird);

    collectionView = (CreateCollectionView) dialogView.findViewById(R.id.create_collection);
    collectionView.bindValues(entity, deckBitmap);
    collectionView.setCollectionNameTextWatcher(new CollectionNameTextWatcher(this));

    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
        InputMethodManager.SHOW_FORCED, 0);

    dialog = new WindowAwareDialog(this.context);
    dialog.setView(dialogView);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setWindowListener(dialogListener);
    // The window manager is swapped only when the caller has not already done so, avoiding a
    // second replacement.
    if (!windowReplaced) {
      DialogWindowProxy.replaceWindowManager(dialog);
    }
    dialog.show();
    AnalyticsUtils.trackScreen(context, "create-collection-dialog");
  }

  /**
   * Dismisses on any TextHolder event; the null check matters because onDetached sets dialog to
   * null while this object may still get a late event.
   */
  public void onEvent(TextHolder textHolder) {
    if (dialog != null) {
      DisplayUtils.hideKeyboard(context, dialogView);
      dialog.dismiss();
    }
  }

  /**
   * Maps a failed add-collection response onto an error screen, except the 400 case with API error
   * code 4, which returns to the form with a snackbar so the user can edit the name. On success it
   * drops both cached retap collection entries so a later read reloads them, then confirms and
   * closes.
   */
  public void onEvent(AddCollectionResponse response) {
    if (response.hasError()) {
      RetrofitError error = response.getError();
      if (ZenroLinApiUtils.isHttpErrorCode(error, HttpURLConnection.HTTP_UNAVAILABLE)) {
        showError(context.getString(R.string.error_api_503));
      } else if (ZenroLinApiUtils.isHttpErrorCode(error, HttpURLConnection.HTTP_UNAUTHORIZED)) {
        showError(context.getString(R.string.error_api_401));
      } else if (ZenroLinApiUtils.isHttpErrorCode(error, HttpURLConnection.HTTP_BAD_REQUEST)
          && ZenroLinApiUtils.hasApiErrorCode(error, 4)) {
        restoreForm();
        Snackbar.make(dialogView, R.string.create_collection_error_collection_name_exists, Snackbar.LENGTH_LONG).show();
      } else {
        showError(context.getString(R.string.create_collection_error_unable_to_create_collection));
      }
    } else {
      GsonDiskCache cache = ZenroLinApplication.getInstance(context).getGsonCache();
      cache.remove("retap-collections-updated");
      cache.remove("retap-collections");
      AnalyticsUtils.trackEvent(context, "retap", "collection-created");
      ToastUtils.showToast(context, R.string.create_collection_collection_created);
      dialog.dismiss();
    }
  }

  /**
   * Swaps the form for the loading bird and gives the toolbar a solid primary background; the
   * animation starts before the bird is shown.
   */
  final void showLoading() {
    ViewUtils.hide(collectionView);
    ViewUtils.hide(errorBird);
    ThemeUtils.setToolbarBackground(toolbar, context.getResources().getColor(R.color.primary));
    doneItem.setVisible(false);
    ViewUtils.show(errorContainer);
    loadingBird.startAnimation();
    ViewUtils.show(loadingBird);
    DisplayUtils.hideKeyboard(context, collectionView);
  }

  /**
   * Same swap as showLoading but with the error bird; the loading bird is stopped because
   * showError can follow showLoading.
   */
  final void showError(CharSequence error) {
    ViewUtils.hide(collectionView);
    ViewUtils.hide(loadingBird);
    loadingBird.stopAnimation();
    ThemeUtils.setToolbarBackground(toolbar, context.getResources().getColor(R.color.primary));
    doneItem.setVisible(false);
    ViewUtils.show(errorContainer);
    errorBird.setText(error);
    ViewUtils.show(errorBird);
    DisplayUtils.hideKeyboard(context, collectionView);
  }

  /**
   * Reverses showLoading and showError: restores the scrim toolbar and re-evaluates the done item
   * instead of simply showing it.
   */
  private void restoreForm() {
    ViewUtils.hide(errorContainer);
    ViewUtils.hide(errorBird);
    ViewUtils.hide(loadingBird);
    loadingBird.stopAnimation();
    toolbar.setBackground(ThemeUtils.getDrawable(context, R.drawable.scrim_top_to_bottom));
    updateDoneVisibility();
    ViewUtils.show(collectionView);
  }

  final void updateDoneVisibility() {
    String collectionName = collectionView.getCollectionName();
    // The name must have at least 3 characters after trimming and a swatch must exist; for example
    // "  ab " trims to length 2 and hides done, while "abc" with a swatch shows it.
    boolean shouldShow = !TextUtils.isEmpty(collectionName) && TextUtils.getTrimmedLength(collectionName) >= 3 && collectionView.hasSwatch();
    doneItem.setVisible(shouldShow);
  }
}
