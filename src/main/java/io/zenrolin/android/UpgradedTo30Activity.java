/*
 * Shows a post-upgrade welcome screen to signed-out users, with a discover button and a log-in
 * button, each wired to its own click listener. A user who already has an account is logged and
 * sent straight to HomeActivity, both on create and again on each start. The nested TitleTextView
 * draws a fixed title along an arc sized to the view.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.ButtonCompat;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.FontUtils;

public class UpgradedTo30Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before any layout is set once redirected, since the activity is already
        // finishing.
        if (redirectIfSignedIn()) {
            return;
        }

        setContentView(R.layout.activity_upgraded_to_30);

        ButtonCompat discoverButton = ButtonCompat.wrap(findViewById(R.id.discover));
        // Normal and pressed background colors for the raised discover button.
        discoverButton.setBackgroundColors(getResources().getColor(R.color.raised_button_background_normal),
                getResources().getColor(R.color.raised_button_background_pressed));
        discoverButton.setText("Discover what's new");
        discoverButton.getView().setOnClickListener(new OpenCatwalkClickListener(this));

        ButtonCompat signInButton = ButtonCompat.wrap(findViewById(R.id.sign_in));
        signInButton.setText(getString(R.string.log_in));
        signInButton.getView().setOnClickListener(new UpgradedOpenSignInClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the check on every start, which covers an account added while this screen was
        // stopped. The return has nothing after it to skip.
        if (redirectIfSignedIn()) {
            return;
        }
    }

    private boolean redirectIfSignedIn() {
        boolean result;
        if (AccountHelper.hasAccount(this)) {
            // Logged through the error path with a new Exception, which carries a stack trace for
            // where the forward happened.
            Logger.logError("UpgradedTo30Activity", new Exception("has account - forwarding to home"));

            // signed in, proceed to home
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Each constructor builds the same path, bounds and paint, so every way the view is created
     * has a ready paint before the first size change or draw.
     */
    public static class TitleTextView extends View {

        private Path path;
        private Paint paint;
        private RectF bounds;

        public TitleTextView(Context context) {
            super(context);
            path = new Path();
            bounds = new RectF();
            initPaint();
        }

        public TitleTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            path = new Path();
            bounds = new RectF();
            initPaint();
        }

        public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            path = new Path();
            bounds = new RectF();
            initPaint();
        }

        @TargetApi(21)
        public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            path = new Path();
            bounds = new RectF();
            initPaint();
        }

        private void initPaint() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(getResources().getColor(R.color.primary));
            // Typeface index 0 from FontUtils. The 28sp size is converted to pixels, so it follows
            // the device's font scale.
            paint.setTypeface(FontUtils.getInstance().getTypeface(0));
            paint.setTextSize(DisplayUtils.spToPx(getContext(), 28.0F));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // The arc is rebuilt on each size change from an oval filling the view. It starts at
            // 221 degrees and sweeps 97 degrees clockwise to 318, centred near 270 (straight up),
            // so the text bows across the top.
            bounds.set(0f, 0f, w, h);
            path.reset();
            path.addArc(bounds, 221f, 97f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A vertical offset of one text size pushes the glyphs below the arc line, keeping
            // them inside the oval.
            canvas.drawTextOnPath("ZenroLin is out of beta!", path, 0f, paint.getTextSize(), paint);
        }
    }
}
