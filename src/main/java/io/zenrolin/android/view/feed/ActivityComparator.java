/*
 * Orders UserActivity objects newest first by their created date, sorting activities without a
 * date after the dated ones.
 */
package io.zenrolin.android.view.feed;

import java.util.Comparator;

class ActivityComparator implements Comparator {
    final PictureActivityView view;

    ActivityComparator(PictureActivityView view) {
        this.view = view;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareActivities(((UserActivity) o1), ((UserActivity) o2));
    }

    /**
     * Negating compareTo puts newer dates first. If only activity1 is dated the result is -1, if
     * only activity2 is dated it is 1, and if neither is dated it is 0.
     */
    public int compareActivities(UserActivity activity1, UserActivity activity2) {
        int result = 1;
        if (activity1 != null && activity1.created != null) {
            if (activity2 != null && activity2.created != null) {
                return activity1.created.compareTo(activity2.created) * -1;
            }
        } else {
            return (activity2 != null && activity2.created != null) ? result : 0;
        }

        return -result;
    }

}
