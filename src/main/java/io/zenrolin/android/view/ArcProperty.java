/*
 * Exposes ArcSpinnerDrawable's sweep angle as an animatable Float property, so an ObjectAnimator
 * can read the current arc and write each frame's value through get and set, which go through
 * getArc and setArc to the drawable passed in.
 */
package io.zenrolin.android.view;

import android.util.Property;

class ArcProperty extends Property<ArcSpinnerDrawable, Float> {
    final ArcSpinnerDrawable drawable;

    ArcProperty(ArcSpinnerDrawable drawable, Class<Float> type, String name) {
        super(type, name);
        this.drawable = drawable;
    }

    @Override
    public Float get(ArcSpinnerDrawable object) {
        return getArc(object);
    }

    @Override
    public void set(ArcSpinnerDrawable object, Float value) {
        setArc(object, value);
    }

    public Float getArc(ArcSpinnerDrawable arcDrawable) {
        return arcDrawable.getSweepAngle();
    }

    public void setArc(ArcSpinnerDrawable arcDrawable, Float arc) {
        arcDrawable.setSweepAngle(arc);
    }
}
