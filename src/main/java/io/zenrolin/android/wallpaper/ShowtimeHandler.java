/*
 * Records how long each wallpaper was shown, on the looper supplied at construction. Messages with
 * what 1 and 2 must carry a ShowtimeRequest in obj, and both go to saveShowtime; 2 passes liked as
 * true and 1 as false. saveShowtime looks up a ShowtimeEntity by path, inserts a new row if none
 * exists, and otherwise adds to the stored showtime. Other what values are ignored.
 */
package io.zenrolin.android.wallpaper;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.model.ShowtimeEntity;
import io.zenrolin.android.util.Logger;

import java.lang.ref.WeakReference;

class ShowtimeHandler extends Handler {

    final ShowtimeTracker manager;

    /**
     * Weak, so the handler does not keep the database reachable; once cleared, saveShowtime
     * returns and the message's time is dropped.
     */
    private WeakReference<SQLiteDatabase> databaseRef;

    public ShowtimeHandler(ShowtimeTracker manger, Looper looper, SQLiteDatabase database) {
        super(looper);

        this.manager = manger;

        this.databaseRef = new WeakReference<>(database);
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
            {
                // Kind of unsafe: messages with no obj will cause NullPointerExceptions
                ShowtimeRequest msgData = (ShowtimeRequest)msg.obj;
                saveShowtime(msgData.title, msgData.path, msgData.duration, false);

                break;
            }
            case 2:
            {
                // Kind of unsafe: messages with no obj will cause NullPointerExceptions
                ShowtimeRequest msgData = (ShowtimeRequest)msg.obj;
                saveShowtime(msgData.title, msgData.path, msgData.duration, true);
                break;
            }
        }
    }

    public void saveShowtime(String title, String path, long duration, boolean liked) {

        SQLiteDatabase database = databaseRef.get();
        if (database == null) {
            return;
        }

        // The path is the lookup key, so all requests for one path share one row.
        ShowtimeEntity existing = ShowtimeEntity.findBySessionId(database, path);

        if (existing == null) {
            // Insert
            existing = new ShowtimeEntity(title, path);
            // A zero or negative duration is stored as 0, so -5 becomes 0.
            existing.showtime = (duration > 0) ? duration : 0;
            existing.confirmed = liked;

            EntityUtils.insertWithTransaction(database, existing);
        }
        else {
            // Update
            existing.showtime += (duration > 0) ? duration : 0;
            existing.confirmed = liked;

            try {
                existing.save(database);
            } catch (SQLException e) {
                // A failed update is logged and not rethrown, so the handler goes on with later
                // messages.
                Logger.logError("ShowtimeHandler", e);
            }
        }

    }
}
