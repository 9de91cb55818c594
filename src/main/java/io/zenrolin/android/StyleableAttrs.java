package io.zenrolin.android;

/**
 * The attribute sets the app's own views read in obtainStyledAttributes. Each array is the
 * declare-styleable group of the same name in res/values/attrs.xml; the views read its values by
 * position, so the order of the attributes there is the index order the views use.
 */
public final class StyleableAttrs {

    /** 0 text size, 1 text colour, 2 text, 3 background colour. */
    public static final int[] RaisedButton = R.styleable.RaisedButton;

    /** 0 label text appearance, 1 left, 2 right, 3 top, 4 bottom label padding, 5 hint. */
    public static final int[] FloatLabelLayout = R.styleable.FloatLabelLayout;

    /** 0 size: big (0) or small (1). */
    public static final int[] ErrorBirdView = R.styleable.ErrorBirdView;

    /** 0 ratio, 1 calculation mode: system (0), width (1) or height (2). */
    public static final int[] RatioImageView = R.styleable.RatioImageView;

    /** 0 text colour while active. */
    public static final int[] FollowUnfollowButton = R.styleable.FollowUnfollowButton;

    /** 0 columns, 1 rows. */
    public static final int[] RectangleImagesGridView = R.styleable.RectangleImagesGridView;

    /** 0 label array, 1 image array. */
    public static final int[] GestureTutorialImagesGridView = R.styleable.GestureTutorialImagesGridView;

    /** 0 compact. */
    public static final int[] PictureActivityView = R.styleable.PictureActivityView;

    private StyleableAttrs() {
    }
}
