/*
 * A dialog preference that holds a brightness percentage from 0 to 100, persisted as an int and
 * shown as the summary, e.g. 75%. The dialog binds a seek bar and a text view to the current value
 * and records that value when it opens. Closing without a positive result writes the recorded
 * value back through setBrightness. Every change goes through setBrightness, which clamps the
 * value and persists and notifies only when it differs.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import io.zenrolin.android.R;

/**
 * A {@link DialogPreference} implementation for selecting wallpaper brightness.
 *
 */
public class WallpaperBrightnessPreference extends DialogPreference {

    private int brightness;
    TextView valueText;
    private SeekBar seekBar;
    private int originalValue;

    private SeekBar.OnSeekBarChangeListener seekListener = new BrightnessSeekListener(this);

    public WallpaperBrightnessPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        
        setLayout();
    }

    public WallpaperBrightnessPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        setLayout();
    }

    public WallpaperBrightnessPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setLayout();
    }

    public WallpaperBrightnessPreference(Context context) {
        super(context);

        setLayout();
    }

    private void setLayout() {
        setDialogLayoutResource(R.layout.preference_wallpaper_brightness);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Without an XML default the preference starts at 100.
        return a.getInt(index, 100);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the current field value, 0 on first use, is the fallback if nothing is
        // persisted.
        setBrightness(restoreValue ? getPersistedInt(brightness) : (int) defaultValue);
    }

    @Override
    protected View onCreateDialogView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.preference_wallpaper_brightness, null, false);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // The value is recorded so onDialogClosed can put it back when the dialog is not
        // confirmed.
        originalValue = brightness;
        valueText = (TextView) view.findViewById(R.id.text);
        valueText.setText(getSummary());
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // A max of 100 matches the clamp in setBrightness, so seek progress maps directly to a
        // percentage.
        seekBar.setMax(100);
        seekBar.setProgress(brightness);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (!positiveResult) {
            setBrightness(originalValue);
        }
    }

    @Override
    public CharSequence getSummary() {
        return brightness + "%";
    }

    public void setBrightness(int brightness) {
        // For example, 150 becomes 100 and -5 becomes 0; an unchanged value skips persisting and
        // the change notification.
        brightness = brightness > 100 ? 100 : brightness;
        brightness = brightness < 0 ? 0 : brightness;

        if (this.brightness != brightness) {
            this.brightness = brightness;
            persistInt(this.brightness);
            notifyChanged();
        }
    }
}
