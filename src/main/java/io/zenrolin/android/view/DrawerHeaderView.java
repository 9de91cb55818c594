/*
 * Inflates the drawer header layout into this frame and keeps its wallpaper, avatar and name
 * children. On Lollipop and later the avatar is pushed down by the status bar height. The
 * wallpaper is refreshed once during construction, and setUser later fills in the avatar and name.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.User;
import io.zenrolin.android.util.DisplayUtils;

public class DrawerHeaderView extends FrameLayout {

    private WallpaperView wallpaperView;
    private AvatarView avatarView;
    private TextView nameView;

    public DrawerHeaderView(Context context) {
        this(context, null);
    }

    public DrawerHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_drawer_header, this, true);
        wallpaperView = (WallpaperView)findViewById(R.id.wallpaper);
        avatarView = (AvatarView)findViewById(R.id.avatar);
        nameView = (TextView)findViewById(R.id.name);

        // The status bar height is added to the margin from the layout rather than replacing it,
        // so the layout's own spacing is kept and the avatar clears the status bar area.
        if(DisplayUtils.isLollipopOrLater()) {
            ((ViewGroup.MarginLayoutParams)avatarView.getLayoutParams()).topMargin += DisplayUtils.getStatusBarHeight(context);
        }

        refreshWallpaper();
    }

    public void setUser(User user) {
        // A null user leaves the header as it is. The name view is only made visible and filled
        // when the name is non-empty, and nothing here hides or clears it again, so a name shown
        // earlier stays when a later user has none.
        if(user != null) {
            avatarView.setUser(user);
            if(!TextUtils.isEmpty(user.name)) {
                nameView.setVisibility(VISIBLE);
                nameView.setText(user.name);
            }
        }
    }

    public void refreshWallpaper() {
        wallpaperView.refreshWallpaper();
    }
}
