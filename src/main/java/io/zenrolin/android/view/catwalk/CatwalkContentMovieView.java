/*
 * Fills its area with a staggered grid of round bubble views drawn from fixed sets of logos,
 * avatars, media icons and other icons. When its layout bounds change, onLayout works out how many
 * 56dp circles with 2dp margins fit, populate rebuilds that many children, and each row is
 * centred, with alternate rows holding one fewer circle. Content is handed out by kind in a fixed
 * order (logos, then avatars, then media icons, then other icons), each kind shuffled. The
 * finished views are shuffled again before being added, so the kinds land in random places. The
 * public lists expose each kind's bubbles.
 */
package io.zenrolin.android.view.catwalk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CatwalkContentMovieView extends ViewGroup {

    /**
     * Boxed arrays, so Arrays.asList yields a List<Integer> that can be copied, shuffled and
     * drained.
     */
    private static final Integer[] bubbleLogos = {
            R.drawable.catwalk_content_bubble_the_verge,
            R.drawable.catwalk_content_bubble_national_geographic,
            R.drawable.catwalk_content_bubble_go_pro,
            R.drawable.catwalk_content_bubble_bleacher_report,
            R.drawable.catwalk_content_bubble_wired
    };

    private static final Integer[] bubbleAvatars = {
            R.drawable.catwalk_content_bubble_female_1,
            R.drawable.catwalk_content_bubble_female_2,
            R.drawable.catwalk_content_bubble_male_1,
            R.drawable.catwalk_content_bubble_male_2
    };

    private static final Integer[] mediaIcons = {
            R.drawable.ic_audiotrack_black_24dp,
            R.drawable.ic_gamepad_black_24dp,
            R.drawable.ic_import_contacts_black_24dp,
            R.drawable.ic_soccer_black_24dp,
            R.drawable.ic_theaters_black_24dp
    };

    private static final Integer[] miscIcons = {
            R.drawable.ic_ac_unit_black_24dp,
            R.drawable.ic_beach_access_black_24dp,
            R.drawable.ic_casino_black_24dp,
            R.drawable.ic_directions_bike_black_24dp,
            R.drawable.ic_directions_car_black_24dp,
            R.drawable.ic_fitness_center_black_24dp,
            R.drawable.ic_football_australian_black_24dp,
            R.drawable.ic_flight_black_24dp,
            R.drawable.ic_golf_course_black_24dp,
            R.drawable.ic_landscape_black_24dp,
            R.drawable.ic_food_apple_black_24dp,
            R.drawable.ic_motorcycle_black_24dp,
            R.drawable.ic_pets_black_24dp,
            R.drawable.ic_phone_android_black_24dp,
            R.drawable.ic_rowing_black_24dp,
            R.drawable.ic_location_city_black_24dp,
            R.drawable.ic_local_florist_black_24dp,
            R.drawable.ic_restaurant_menu_black_24dp,
            R.drawable.ic_tennis_black_24dp,
            R.drawable.ic_free_breakfast_black_24dp,
            R.drawable.ic_school_black_24dp
    };

    /**
     * Rebuilt by populate on each changed layout. Each list holds one kind's bubbles in creation
     * order, not their on-screen order.
     */
    public List<BubbleView> logoViews;
    public List<BubbleView> avatarViews;
    public List<BubbleView> mediaIconViews;
    public List<BubbleView> miscIconViews;

    public CatwalkContentMovieView(Context context) {
        super(context);
        logoViews = new ArrayList<>();
        avatarViews = new ArrayList<>();
        mediaIconViews = new ArrayList<>();
        miscIconViews = new ArrayList<>();
    }

    public CatwalkContentMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logoViews = new ArrayList<>();
        avatarViews = new ArrayList<>();
        mediaIconViews = new ArrayList<>();
        miscIconViews = new ArrayList<>();
    }

    public CatwalkContentMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logoViews = new ArrayList<>();
        avatarViews = new ArrayList<>();
        mediaIconViews = new ArrayList<>();
        miscIconViews = new ArrayList<>();
    }

    public CatwalkContentMovieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        logoViews = new ArrayList<>();
        avatarViews = new ArrayList<>();
        mediaIconViews = new ArrayList<>();
        miscIconViews = new ArrayList<>();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only a change of bounds rebuilds and repositions the children. Other layout passes leave
        // them where they were.
        if (changed) {
            int width = r - l;
            int height = b - t;

            int size = DisplayUtils.dpToPx(getContext(), 56f);
            int inset = DisplayUtils.dpToPx(getContext(), 2f);
            // Each cell is the 56dp circle plus a 2dp inset on both sides, so 60 px at a density
            // of 1.
            size += (2 * inset);

            // Worked example at density 1 in a 400x300 px area: size = 60, rows = 5, columns = 6.
            // Rows 0, 2 and 4 hold 5 circles and rows 1 and 3 hold 6, so numCircles = 30 - 3 = 27.
            // With zero columns, the max keeps the count at 0.
            int rows = height / size;
            int columns = width / size;

            // even rows hold one circle less than odd rows
            int numCircles = Math.max(0, (rows * columns) - ((rows + 1) / 2));
            populate(numCircles);


            // i walks the children in the order populate added them, and the per-row counts add up
            // to exactly numCircles.
            int i = 0;
            for (int r2 = 0; r2 < rows; r2++) {
                int columns2;
                if (r2 % 2 != 0) {
                    columns2 = columns;
                } else {
                    columns2 = columns - 1;
                }

                // Each row is centred on its own width, which shifts the shorter rows by half a
                // cell. In the example, row 0 starts at (400-300)/2 = 50 and row 1 at (400-360)/2
                // = 20. The grid as a whole is centred vertically and moved down by one inset.
                int left = (width - (columns2 * size)) / 2;
                int top = ((height - (rows * size)) / 2) + r2 * size + inset;
                for (int c2 = 0; c2 < columns2; c2++) {
                    View circle = getChildAt(i);
                    int cl = left + (c2 * size) + inset;
                    int ct = top;
                    // The circle is the cell minus both insets, so a 56dp square.
                    int cr = cl + size - (2 * inset);
                    int cb = ct + size - (2 * inset);
                    circle.layout(cl, ct, cr, cb); //layout each circle
                    i++;
                }
            }
        }
    }

    private void populate(int numCircles) {
        // Every existing child and per-kind list is cleared before numCircles fresh bubbles are
        // built.
        removeAllViews();
        logoViews.clear();
        avatarViews.clear();
        mediaIconViews.clear();
        miscIconViews.clear();

        final List<Integer> logos = new ArrayList<>(Arrays.asList(bubbleLogos));
        final List<Integer> avatars = new ArrayList<>(Arrays.asList(bubbleAvatars));
        final List<Integer> media =  new ArrayList<>(Arrays.asList(mediaIcons));
        List<Integer> misc =  new ArrayList<>(Arrays.asList(miscIcons));

        Collections.shuffle(logos);
        Collections.shuffle(avatars);
        Collections.shuffle(media);
        Collections.shuffle(misc);

        final List<BubbleView> views = new ArrayList<>(numCircles);

        // Kinds are used up in priority order. With 5 logos, 4 avatars, 5 media icons and 21 other
        // icons, the first 35 bubbles use each drawable once.
        for (int i = 0; i < numCircles; i++) {
            BubbleView view;

            if (!logos.isEmpty()) {
                int logoId = logos.remove(0);
                view = BubbleView.createImageBubble(getContext(), logoId);
                logoViews.add(view);
            } else if (!avatars.isEmpty()) {
                int avatarId = avatars.remove(0);
                view = BubbleView.createImageBubble(getContext(), avatarId);
                avatarViews.add(view);
            } else if (!media.isEmpty()) {
                int mediaId = media.remove(0);
                view = BubbleView.createMediaIconBubble(getContext(), mediaId);
                mediaIconViews.add(view);
            } else if (!misc.isEmpty()) {
                int miscId = misc.remove(0);
                view = BubbleView.createIconBubble(getContext(), miscId);
                miscIconViews.add(view);
            } else {
                // reset icons, we ran out of content
                misc =  new ArrayList<>(Arrays.asList(miscIcons));

                int miscId = misc.remove(0);
                view = BubbleView.createIconBubble(getContext(), miscId);
                miscIconViews.add(view);
            }

            views.add(view);

        }

        // onLayout places children in insertion order, so shuffling here scatters the kinds across
        // the grid.
        Collections.shuffle(views);
        for (int i = 0; i < numCircles; i++) {
            addView(views.get(i));
        }
    }
}
