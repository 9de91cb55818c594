/*
 * Runs DbHelper on Robolectric's SQLite to check how EntityUtils stores pictures, picks the next
 * and current picture by priority, records likes, and how DbHelper upgrades data stored at older
 * schema versions. One test fills a fresh database through the entity code; the other builds
 * versions 4 and 7 with raw SQL, then opens at the current version and reads the migrated rows.
 */
package io.zenrolin.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.model.PictureEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * Builds a Picture from JSON through the app's Gson, converts it with
     * EntityUtils.toPictureEntity(picture, 3), sets priority and session, inserts it in a
     * transaction and returns the row id read from the entity after the insert.
     */
    private static long insert(SQLiteDatabase db, String id, int priority) {
        Picture picture = ZenroLinApiUtils.getDefaultGson().fromJson("{\"_id\":\"" + id + "\",\"provider\":\"imgur\","
                + "\"sources\":[{\"url\":\"http://localhost/" + id + ".jpg\",\"width\":640,\"height\":480}],"
                + "\"content\":[{\"_id\":\"c" + id + "\",\"provider\":\"reddit\",\"provider_id\":\"t3_" + id + "\","
                + "\"data\":{\"reddit\":{\"title\":\"Title " + id + "\",\"subreddit\":\"pics\",\"created_reddit\":1400000000000}}}]}",
                Picture.class);
        PictureEntity entity = EntityUtils.toPictureEntity(picture, 3);
        entity.priority = priority;
        entity.sessionId = "s" + id;
        EntityUtils.insertWithTransaction(db, entity);
        return entity.id();
    }

    @Test
    public void savesPicturesAndReadsThemBackInPriorityOrder() {
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

        long low = insert(db, "p4", 4);
        long high = insert(db, "p6", 6);
        // With priorities 4 and 6 and no current picture, the higher priority (6) is chosen as
        // next.
        assertEquals(high, EntityUtils.getNextPictureId(db));

        assertTrue(EntityUtils.setCurrentPicture(db, high, true));
        assertEquals("p6", EntityUtils.getCurrentPicturePictureId(db));
        // Once p6 is current it is no longer offered, so the only other row, p4, becomes next.
        assertEquals(low, EntityUtils.getNextPictureId(db));

        // a historical change moves the old current picture's even priority to its odd partner
        assertTrue(EntityUtils.setCurrentPicture(db, low, true));
        assertEquals(7, PictureEntity.findById(db, high).priority);

        // Contents and sources come back from their own storage with the nested Reddit title and
        // the source width intact.
        PictureEntity read = PictureEntity.findById(db, low);
        assertEquals("Title p4", read.contents.get(0).redditEntity.title);
        assertEquals(640, read.sources.get(0).getWidth());

        // Likes are keyed by the picture's string id, and the flag also shows on the entity read
        // by row id.
        assertFalse(EntityUtils.isPictureLiked(db, "p4"));
        EntityUtils.setPictureLiked(db, "p4", true);
        assertTrue(EntityUtils.isPictureLiked(db, "p4"));
        assertTrue(PictureEntity.findById(db, low).liked);
    }

    @Test
    public void upgradeKeepsLikeTimesAndDropValues() {
        Context app = RuntimeEnvironment.getApplication();
        // an install that stored its data at version 4, and more at version 7
        app.deleteDatabase("app.db");
        // Each helper opened at a higher version than the file on disk runs the upgrade steps in
        // between, so the v4 likes row passes through every later migration.
        SQLiteDatabase v4 = new DbHelper(app, 4).getWritableDatabase();
        v4.execSQL("INSERT INTO likes (picture_id, created_at) VALUES ('p1', '2024-05-01 10:00:00')");
        v4.close();
        SQLiteDatabase v7 = new DbHelper(app, 7).getWritableDatabase();
        v7.execSQL("INSERT INTO pictures (picture_id, provider, session_id) VALUES ('p2', 'imgur', 's2')");
        // _pictures_id 1 points at the p2 row, the first row of the pictures table in this fresh
        // file.
        v7.execSQL("INSERT INTO drops (_pictures_id, drop_id, from_id, created) VALUES (1, 'd1', 'u1', '2024-05-02 11:00:00')");
        v7.close();

        // The default constructor opens at the current version, upgrading from 7.
        SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
        // The row stored in the v4 likes table is found in picture_feedbacks with its created_at
        // text unchanged.
        assertEquals("2024-05-01 10:00:00", DatabaseUtils.stringForQuery(db,
                "SELECT created_at FROM picture_feedbacks WHERE picture_id = 'p1'", null));
        // version 12 rebuilds drops with TEXT columns and keeps each value in its column
        assertTrue(DatabaseUtils.stringForQuery(db, "SELECT sql FROM sqlite_master WHERE name = 'drops'", null)
                .contains("`from_id` TEXT"));
        assertEquals("2024-05-02 11:00:00", DatabaseUtils.stringForQuery(db,
                "SELECT created FROM drops WHERE drop_id = 'd1'", null));
    }
}
