package io.zenrolin.android.wallpaper;

import android.database.sqlite.SQLiteDatabase;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import io.zenrolin.android.content.model.ShowtimeEntity;

/**
 * Measures how long each picture is shown on the visible wallpaper. A session (keyed by the
 * picture's session id) runs while the wallpaper shows the picture; each time it stops, the time
 * shown is added to the picture's showtime row. When the picture stops being the current one, its
 * row is confirmed, and the sync adapter uploads confirmed rows. Rows are written on a background
 * thread by {@link ShowtimeHandler}.
 */
public class ShowtimeTracker {

    private static ShowtimeTracker instance;

    private final ShowtimeHandler handler;
    private final SQLiteDatabase database;

    // The picture and session last shown; the session is timed while startTime is not 0.
    private String pictureId;
    private String sessionId;
    private long startTime;

    private ShowtimeTracker(SQLiteDatabase database) {
        HandlerThread thread = new HandlerThread("ShowtimeTracker");
        thread.start();
        handler = new ShowtimeHandler(this, thread.getLooper(), database);
        this.database = database;
    }

    /**
     * Called once by the application, before getInstance is used.
     */
    public static synchronized void initialize(SQLiteDatabase database) {
        if (instance == null) {
            instance = new ShowtimeTracker(database);
        }
    }

    public static synchronized ShowtimeTracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ShowtimeTracker.initialize has not been called");
        }
        return instance;
    }

    /**
     * Starts timing the given session, while the picture is visible. A different session that is
     * still timed is ended first; the same session keeps its start time.
     */
    public synchronized void startSession(String pictureId, String sessionId) {
        if (sessionId == null) {
            return;
        }
        if (startTime != 0 && sessionId.equals(this.sessionId)) {
            return;
        }
        if (this.sessionId != null) {
            endSession(this.sessionId);
        }
        this.pictureId = pictureId;
        this.sessionId = sessionId;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Stops timing the session, when the picture is no longer visible, and adds the time it was
     * shown to its row.
     */
    public synchronized void endSession(String sessionId) {
        if (startTime == 0 || sessionId == null || !sessionId.equals(this.sessionId)) {
            return;
        }
        send(1, SystemClock.elapsedRealtime() - startTime);
        startTime = 0;
    }

    /**
     * Ends the session for good, when its picture stops being the current one: the time shown
     * until now is added and the row is confirmed for upload. A session of an earlier run only has
     * its stored row confirmed, if there is one.
     */
    public synchronized void endTracking(final String sessionId) {
        if (sessionId == null) {
            return;
        }
        if (sessionId.equals(this.sessionId)) {
            send(2, startTime != 0 ? SystemClock.elapsedRealtime() - startTime : 0);
            this.pictureId = null;
            this.sessionId = null;
            this.startTime = 0;
        } else {
            handler.post(new ConfirmShowtimeRunnable(database, sessionId));
        }
    }

    /**
     * Whether the session is the one last shown on the wallpaper in this run.
     */
    public synchronized boolean isCurrentSession(String sessionId) {
        return sessionId != null && sessionId.equals(this.sessionId);
    }

    private void send(int what, long duration) {
        Message message = handler.obtainMessage(what, new ShowtimeRequest(this, pictureId, sessionId, duration));
        handler.sendMessage(message);
    }

    /**
     * Confirms a stored showtime row of a session that this run did not time.
     */
    private static class ConfirmShowtimeRunnable implements Runnable {
        private final SQLiteDatabase database;
        private final String sessionId;

        ConfirmShowtimeRunnable(SQLiteDatabase database, String sessionId) {
            this.database = database;
            this.sessionId = sessionId;
        }

        @Override
        public void run() {
            ShowtimeEntity showtime = ShowtimeEntity.findBySessionId(database, sessionId);
            if (showtime != null && !showtime.confirmed) {
                showtime.confirmed = true;
                showtime.save(database);
            }
        }
    }
}
