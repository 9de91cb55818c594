/*
 * Exposes ArcSpinnerDrawable's start angle as an animatable Float property, so an ObjectAnimator
 * can read the current angle and write each frame's value through get and set, which go through
 * getAngle and setAngle to the drawable passed in.
 */
package io.zenrolin.android.view;

import android.util.Property;

class AngleProperty extends Property<ArcSpinnerDrawable, Float> {
    final ArcSpinnerDrawable drawable;

    AngleProperty(ArcSpinnerDrawable drawable, Class<Float> type, String name) {
        super(type, name);
        this.drawable = drawable;
    }

    @Override
    public Float get(ArcSpinnerDrawable object) {
        return getAngle(object);
    }

    @Override
    public void set(ArcSpinnerDrawable object, Float value) {
        setAngle(object, value);
    }

    public Float getAngle(ArcSpinnerDrawable arcDrawable) {
        return arcDrawable.getStartAngle();
    }

    public void setAngle(ArcSpinnerDrawable arcDrawable, Float angle) {
        arcDrawable.setStartAngle(angle);
    }
}
