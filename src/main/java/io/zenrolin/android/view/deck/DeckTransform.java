/*
 * Moves the deck's image matrix from its scale at construction toward a target scale for a
 * progress fraction. It can also slide the image centre between given x and y positions, or scale
 * around a fixed pivot. Subclasses feed fractions into applyTransform from animators or springs
 * and override onTransformEnd. The setters must be called before the first applyTransform. The
 * short constructor uses the view's own deckMatrix, so each step changes the view's matrix in
 * place.
 */
package io.zenrolin.android.view.deck;

import android.graphics.Matrix;
import android.graphics.RectF;

class DeckTransform {
    final DeckView deckView;

    /**
     * Taken once from the matrix at construction, so fraction 0 always means the scale the image
     * had when this transform was created.
     */
    private final float initialScale;
    private final float targetScale;
    private final RectF startRect;
    private Matrix matrix;
    private RectF transformedBounds;
    private float fromX;
    private float toX;
    private float fromY;
    private float toY;
    private float pivotX;
    private float pivotY;

    public DeckTransform(DeckView deckView, float targetScale) {
        this(deckView,
                deckView.deckMatrix,
                new RectF(0, 0, deckView.bitmap.getWidth(), deckView.bitmap.getHeight()),
                targetScale);
    }

    public DeckTransform(DeckView deckView, Matrix matrix, RectF startRect, float targetScale) {
        this.deckView = deckView;

        transformedBounds = new RectF();
        // NaN marks a translation range or pivot as unset, and applyTransform checks for it case
        // by case.
        fromX = Float.NaN;
        toX = Float.NaN;
        fromY = Float.NaN;
        toY = Float.NaN;
        pivotX = Float.NaN;
        pivotY = Float.NaN;

        this.matrix = matrix;
        this.startRect = startRect;
        initialScale = deckView.getMatrixScale(this.matrix);
        this.targetScale = targetScale;
    }

    public void setHorizontalTranslation(float from, float to) {
        this.fromX = from;
        this.toX = to;
    }

    public void setVerticalTranslation(float from, float to) {
        this.fromY = from;
        this.toY = to;
    }

    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * Each call maps the start rect through the current matrix to find where the image is now,
     * then moves it, then scales it. The scale factor is the wanted absolute scale divided by the
     * current one, so repeated calls do not compound. For example, initial 1.0, target 2.0 and
     * fraction 0.5 want 1.5, and a matrix now at 1.2 gets a factor of 1.25.
     */
    protected void applyTransform(float fraction) {
        transformedBounds.set(startRect);
        matrix.mapRect(transformedBounds);

        if (!Float.isNaN(fromX) && !Float.isNaN(toX)) {
            // Sets the image centre to the interpolated x. For example, from 0 to 100 at fraction
            // 0.25 wants 25, so a current centre at 40 moves by -15.
            float translateX = fromX + (toX - fromX) * fraction - transformedBounds.centerX();
            matrix.postTranslate(translateX, 0);
        }
        if (!Float.isNaN(fromY) && !Float.isNaN(toY)) {
            float translateY = fromY + (toY - fromY) * fraction - transformedBounds.centerY();
            matrix.postTranslate(0, translateY);
        } else if (Float.isNaN(pivotX) && Float.isNaN(pivotY)) {
            float translateY = deckView.getHeight() / 2 - transformedBounds.centerY();
            matrix.postTranslate(0, translateY);
        }

        float scale = (initialScale + (targetScale - initialScale) * fraction) /
                deckView.getMatrixScale(matrix);
        // A pivot coordinate left unset falls back to the centre of the bounds mapped at the top
        // of this call.
        float px = Float.isNaN(pivotX) ? transformedBounds.centerX() : pivotX;
        float py = Float.isNaN(pivotY) ? transformedBounds.centerY() : pivotY;

        matrix.postScale(scale, scale, px, py);

        // When a horizontal range is set, the view is only invalidated. Otherwise the view's
        // keepBitmapInBounds runs instead.
        if (!Float.isNaN(fromX) && !Float.isNaN(toX)) {
            deckView.invalidate();
        } else {
            deckView.keepBitmapInBounds();
        }
    }

    /**
     * Empty hook. The spring and animator subclasses call it when their motion finishes.
     */
    public void onTransformEnd() {

    }
}
