/*
 * Menu presenter callback for the launcher deck.
 */
package io.zenrolin.android.view.deck;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;

class MenuCallback implements MenuPresenter.Callback {
    final LauncherDeckView launcherDeckView;

    MenuCallback(LauncherDeckView launcherDeckView) {
        this.launcherDeckView = launcherDeckView;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {

    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // Sets the deck's suppressCloseOnFocusLoss flag whenever a sub-menu opens.
        launcherDeckView.suppressCloseOnFocusLoss = true;
        // Returning false tells the presenter this callback does not handle the sub-menu itself.
        return false;
    }
}
