/*
 * Reads the application's log file line by line and shows its text in a TextView inside a
 * ScrollView. The toolbar gets an up icon and two menu items, "Send" and "Scroll down", whose
 * listener objects each receive this activity. All work happens once, in onCreate.
 */
package io.zenrolin.android;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import io.zenrolin.android.util.ThemeUtils;

/**
 * Shows the application's log file, with menu items to send it and to scroll down.
 */
public class BlackBarsBugActivity extends AppCompatActivity {

    ScrollView scrollView;
    TextView textView;
    File logFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_bars_bug_activity);
        // The file comes from the application instance and must be fetched before reading below.
        logFile = ZenroLinApplication.getInstance(this).getLogFile();
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar, getResources().getColor(R.color.primary));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("BlackBarsBug");
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setNavigationOnClickListener(new BlackBarsBugCloseListener(this));
        // Menu items are added by title in code rather than from a menu resource.
        toolbar.getMenu().add("Send").setOnMenuItemClickListener(new BlackBarsBugFeedbackListener(this));
        toolbar.getMenu().add("Scroll down").setOnMenuItemClickListener(new BlackBarsBugScrollToTopListener(this));

        scrollView = (ScrollView) findViewById(R.id.scroll);
        textView = (TextView) findViewById(R.id.text);
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(logFile));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so a newline is appended after each line,
                // including the last.
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            // On a read error the message appears in a long snackbar anchored to the toolbar.
            Snackbar.make(toolbar, "Unable to read file: " + e.getMessage(), Snackbar.LENGTH_LONG).show();
        }
        
        // Whatever was read before a failure is still shown, which may be empty text.
        textView.setText(sb);
    }
}
