/*
 * Upgrades the app's SQLite schema one version at a time. migrate checks that the version is not
 * going down. It then calls applyVersion for each version after oldVersion up to newVersion, in
 * ascending order, so each step runs against the schema the previous step left behind. Each case
 * of applyVersion wraps its own statements in a transaction, which commits only if every statement
 * in it succeeds. Versions 11 and 12 rebuild tables through renamed backup copies. For those two,
 * endAllTransactions first closes the caller's open transactions so foreign keys can be switched
 * off, and restoreTransactions reopens the same number afterwards.
 */
package io.zenrolin.android.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import io.zenrolin.android.util.Logger;

/**
 * Holds only static methods and no fields; all transaction state between calls lives in the
 * database handle that is passed in.
 */
public class DatabaseMigrations {

    // Does not allow downgrading and will call applyVersion for every version between oldVersion and newVersion
    static void migrate(SQLiteDatabase database, final int oldVersion, final int newVersion) {

        if(Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("Migrations", "[migrate] oldVersion=%d, newVersion=%d", oldVersion, newVersion);
        }

        // Equal versions pass this check and do nothing, while a lower newVersion fails here
        // before any statement runs, so the schema stays as it was.
        if(oldVersion > newVersion) {
            throw new IllegalArgumentException("Downgrading is not supported! oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        }

        int version = oldVersion;
        // Without this guard the do-while body would run once and apply version oldVersion + 1
        // even though no upgrade was asked for.
        if(version != newVersion) {
            do {
                // Example: oldVersion 3 and newVersion 6 apply 4, 5 and 6 in that order. If a step
                // throws, the exception leaves this loop and no later version runs.
                applyVersion(database, version + 1);
            } while(++version < newVersion);
        }
    }

    // Migrations for each version have to be in this switch, start with index 2!
    public static void applyVersion(final SQLiteDatabase database, final int version) {
        // Versions without a case, such as 1 or anything above 17, fall out of the switch and
        // change nothing. Most cases share one shape: beginTransaction, the statements,
        // setTransactionSuccessful, then endTransaction in finally. If a statement throws,
        // setTransactionSuccessful is skipped, endTransaction rolls the step back and the
        // exception goes on to the caller. Version 12 differs in that it catches SQLException.
        switch(version) {

            // Version 2 only adds an empty table, so no existing rows are touched.
            case 2: {
                database.beginTransaction();
                try {

                    // Each `wikipedia` row is a child of one `content` row; when foreign keys are
                    // enabled, ON DELETE CASCADE removes it together with its parent.
                    database.execSQL(
                            "CREATE TABLE `wikipedia` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_content_id` INTEGER NOT NULL REFERENCES `content`(`_id`) ON DELETE CASCADE," +
                                    "`title` STRING," +
                                    "`page_id` INTEGER," +
                                    "`lang` STRING," +
                                    "`url` STRING" +
                                    ")"
                    );

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 3: {
                database.beginTransaction();

                try {
                    // Rebuilds `likes` in three moves: rename the old table aside, create the new
                    // layout under the old name, then copy the rows back and drop the copy.
                    database.execSQL("ALTER TABLE `likes` RENAME TO `backup_likes`;");
                    database.execSQL(
                            "CREATE TABLE `likes` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`picture_id` STRING UNIQUE NOT NULL," +
                                    "`liked` INTEGER DEFAULT 1," +
                                    "`created_at` DATETIME DEFAULT CURRENT_TIMESTAMP" +
                                    ")"
                    );
                    // Only `_id` and `picture_id` are copied, so every migrated row takes the
                    // defaults: `liked` becomes 1 and `created_at` the time of the copy. If the
                    // old table held the same `picture_id` twice, the UNIQUE constraint makes this
                    // insert throw and the whole step rolls back.
                    database.execSQL("INSERT INTO `likes` (`_id`, `picture_id`) SELECT `_id`, `picture_id` FROM `backup_likes`;");
                    // Runs only after the copy has succeeded; SQLite resolves table names without
                    // regard to case.
                    database.execSQL("DROP TABLE `backup_LIKES`;");
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 4: {
                database.beginTransaction();

                try {
                    // Creates the `the_movie_db` parent first, since the three tables after it
                    // reference it by `_the_movie_db_id`; when foreign keys are enabled, deleting
                    // a movie row cascades to its directors, cast and videos.
                    database.execSQL(
                            "CREATE TABLE `the_movie_db` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_content_id` INTEGER NOT NULL REFERENCES `content`(`_id`) ON DELETE CASCADE," +
                                    "`imdb_id` STRING," +
                                    "`popularity` REAL," +
                                    "`runtime` INTEGER," +
                                    "`revenue` INTEGER," +
                                    "`release_date` INTEGER," +
                                    "`genres` STRING," +
                                    "`tagline` STRING," +
                                    "`original_title` STRING," +
                                    "`original_language` STRING," +
                                    "`overview` STRING," +
                                    "`title` STRING NOT NULL," +
                                    "`vote_count` INTEGER," +
                                    "`vote_average` REAL" +
                                    ")"
                    );
                    // Directors require `name`; their `provider_id` is declared INTEGER, unlike
                    // the text id columns used elsewhere.
                    database.execSQL(
                            "CREATE TABLE `the_movie_db_directors` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_the_movie_db_id` INTEGER NOT NULL REFERENCES `the_movie_db`(`_id`) ON DELETE CASCADE," +
                                    "`profile_path` STRING," +
                                    "`name` STRING NOT NULL," +
                                    "`provider_id` INTEGER" +
                                    ")"
                    );
                    // Cast rows extend the director layout with `rank` and `character`; nothing
                    // here constrains `rank` to be unique or ordered.
                    database.execSQL(
                            "CREATE TABLE `the_movie_db_cast` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_the_movie_db_id` INTEGER NOT NULL REFERENCES `the_movie_db`(`_id`) ON DELETE CASCADE," +
                                    "`profile_path` STRING," +
                                    "`rank` INTEGER," +
                                    "`name` STRING NOT NULL," +
                                    "`provider_id` INTEGER," +
                                    "`character` STRING" +
                                    ")"
                    );
                    // Videos require `name`, `KEY` and `provider`, so an insert that lacks any of
                    // these three values is rejected.
                    database.execSQL(
                            "CREATE TABLE `the_movie_db_videos` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_the_movie_db_id` INTEGER NOT NULL REFERENCES `the_movie_db`(`_id`) ON DELETE CASCADE," +
                                    "`name` STRING NOT NULL," +
                                    "`kind` STRING," +
                                    "`size` INTEGER," +
                                    "`KEY` STRING NOT NULL," +
                                    "`provider` STRING NOT NULL" +
                                    ")"
                    );
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 5: {
                database.beginTransaction();
                try {
                    // Feedback rows hold `picture_id` as plain text rather than a foreign key, so
                    // they are not deleted along with rows of `pictures`.
                    database.execSQL(
                            "CREATE TABLE `picture_feedbacks` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`picture_id` STRING NOT NULL," +
                                    "`type` STRING NOT NULL," +
                                    "`created_at` DATETIME DEFAULT CURRENT_TIMESTAMP" +
                                    ")"
                    );

                    // Passing null for the column list selects every column of `likes`, so the
                    // reads below can find `liked` and `created_at` by name.
                    final Cursor cursor = database.query("likes", null, null, null, null, null, null);
                    // A null cursor skips the copy, but the delete further down still empties
                    // `likes`.
                    if(cursor != null) {
                        try {
                        while(cursor.moveToNext()) {
                            // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                            // missing; that skips setTransactionSuccessful, so the new table is
                            // rolled back too.
                            final String pictureId = cursor.getString(cursor.getColumnIndexOrThrow("picture_id"));
                            // Only a stored value of exactly 1 counts as liked. Example: `liked` 1
                            // becomes type "like", while 0 or any other value becomes "unlike".
                            final boolean liked = cursor.getInt(cursor.getColumnIndexOrThrow("liked")) == 1;
                            // `created_at` is copied as it was read, so a moved feedback keeps its
                            // original time instead of getting the table default.
                            final String createdAt = cursor.getString(cursor.getColumnIndexOrThrow("created_at"));

                            final ContentValues values = new ContentValues();
                            values.put("picture_id", pictureId);
                            values.put("type", liked ? "like" : "unlike");
                            values.put("created_at", createdAt);

                            // insertOrThrow throws SQLException when an insert fails, for example
                            // on a null `picture_id` against the NOT NULL column. The cursor is
                            // still closed by the finally below, and the whole step rolls back.
                            database.insertOrThrow("picture_feedbacks", null, values);
                        }
                        } finally {
                            cursor.close();
                        }
                    }
                    // Empties `likes` without dropping it; from here on its former rows exist only
                    // in `picture_feedbacks`.
                    database.delete("likes", null, null);

                    // Existing pictures take `retapped` = 0 from the column default.
                    database.execSQL("ALTER TABLE `pictures` ADD COLUMN retapped INTEGER DEFAULT 0");

                    // Each drop belongs to one picture through `_pictures_id` and is removed with
                    // it when foreign keys are enabled. `drop_id` is UNIQUE, so a second row with
                    // the same id is rejected under SQLite's default conflict handling.
                    database.execSQL(
                            "CREATE TABLE `drops` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_pictures_id` INTEGER NOT NULL REFERENCES `pictures`(`_id`) ON DELETE CASCADE," +
                                    "`notification_key` STRING," +
                                    "`drop_id` STRING UNIQUE NOT NULL," +
                                    "`from_id` STRING NOT NULL," +
                                    "`from_name` STRING," +
                                    "`from_main_provider` STRING," +
                                    "`from_profile_picture` STRING," +
                                    "`seen` INTEGER DEFAULT 0," +
                                    "`created` DATETIME NOT NULL" +
                                    ")"
                    );

                    // `reports` declares no foreign keys; it refers to pictures and content only
                    // by their text ids, both of which may be null.
                    database.execSQL(
                            "CREATE TABLE `reports` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`kind` STRING NOT NULL," +
                                    "`picture_id` STRING," +
                                    "`content_id` STRING," +
                                    "`reason` STRING" +
                                    ")"
                    );

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 6: {
                database.beginTransaction();
                try {

                    // `facebook` is another child of `content`, with album and page fields
                    // flattened into the same row. The link, album id, album name, album link,
                    // page id and page name are required.
                    database.execSQL(
                            "CREATE TABLE `facebook` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_content_id` INTEGER NOT NULL REFERENCES `content`(`_id`) ON DELETE CASCADE," +
                                    "`name` STRING," +
                                    "`link` STRING NOT NULL," +
                                    "`created` DATETIME," +
                                    "`updated` DATETIME," +
                                    "`album_id` STRING NOT NULL," +
                                    "`album_name` STRING NOT NULL," +
                                    "`album_description` STRING," +
                                    "`album_location_latitude` REAL," +
                                    "`album_location_longitude` REAL," +
                                    "`album_type` STRING," +
                                    "`album_picture_count` INTEGER," +
                                    "`album_link` STRING NOT NULL," +
                                    "`album_created` DATETIME," +
                                    "`album_updated` DATETIME," +
                                    "`page_id` STRING NOT NULL," +
                                    "`page_name` STRING NOT NULL," +
                                    "`page_about` STRING," +
                                    "`page_category` STRING," +
                                    "`page_location_latitude` REAL," +
                                    "`page_location_longitude` REAL," +
                                    "`page_website` STRING" +
                                    ")"
                    );

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 7: {
                database.beginTransaction();
                try {

                    // Dropping and recreating the table discards every stored showtime. Nothing is
                    // copied over, so the table starts empty, and its `session_id` is UNIQUE.
                    database.execSQL("DROP TABLE `showtimes`;");
                    // Recreate the table
                    database.execSQL(
                            "CREATE TABLE `showtimes` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`picture_id` STRING NOT NULL," +
                                    "`showtime` INTEGER," +
                                    "`session_id` STRING UNIQUE NOT NULL," +
                                    "`confirmed` INTEGER DEFAULT 0" +
                                    ")"
                    );

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 8: {
                database.beginTransaction();

                try {
                    // ALTER TABLE ADD COLUMN appends `message` after `created`, the last column of
                    // the version-5 layout; the version-12 rebuild depends on this position when
                    // it copies `drops` by column name.
                    database.execSQL("ALTER TABLE `drops` ADD COLUMN message STRING");
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 9: {
                database.beginTransaction();
                try {

                    // The three tables form a chain: activities reference retap explanations,
                    // retap explanations reference explanations, and explanations reference
                    // pictures. All three links use ON DELETE CASCADE.
                    database.execSQL(
                            "CREATE TABLE `explanations` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_pictures_id` INTEGER NOT NULL REFERENCES `pictures`(`_id`) ON DELETE CASCADE," +
                                    "`type` INTEGER" +
                                    ")"
                    );

                    database.execSQL(
                            "CREATE TABLE `retap_explanations` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_explanations_id` INTEGER NOT NULL REFERENCES `explanations`(`_id`) ON DELETE CASCADE," +
                                    "`latest` DATETIME" +
                                    ")"
                    );

                    database.execSQL(
                            "CREATE TABLE `retap_explanation_activities` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_retap_explanations_id` INTEGER NOT NULL REFERENCES `retap_explanations`(`_id`) ON DELETE CASCADE," +
                                    "`user_id` STRING NOT NULL," +
                                    "`user_name` STRING," +
                                    "`user_main_provider` STRING," +
                                    "`user_profile_picture` STRING," +
                                    "`created` DATETIME" +
                                    ")"
                    );

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                break;
            }

            case 10: {
                database.beginTransaction();
                try {

                    // Removes the three tables created in version 9, children before parents, so
                    // an upgrade that passes through both versions ends up without them.
                    database.execSQL("DROP TABLE `retap_explanation_activities`;");
                    database.execSQL("DROP TABLE `retap_explanations`;");
                    database.execSQL("DROP TABLE `explanations`;");

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                break;
            }

            case 11: {

                // Android does not allow setForeignKeyConstraintsEnabled while a transaction is in
                // progress. So every transaction the caller has open is first marked successful
                // and closed, and their count is kept for restoreTransactions.
                final int openTransactions = endAllTransactions(database);
                // With foreign keys off, dropping `backup_pictures` later does not trigger
                // SQLite's implicit delete. That implicit delete, which DROP TABLE performs only
                // while foreign keys are on, would run the ON DELETE CASCADE actions of tables
                // that point at pictures.
                database.setForeignKeyConstraintsEnabled(false);
                database.beginTransaction();

                try {
                    // Same backup pattern as version 3: move the old table aside, create the new
                    // layout under the old name, copy the rows and drop the backup.
                    database.execSQL("ALTER TABLE `pictures` RENAME TO `backup_pictures`;");
                    database.execSQL(
                            "CREATE TABLE `pictures` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`picture_id` STRING UNIQUE NOT NULL," +
                                    "`provider` STRING NOT NULL," +
                                    "`provider_id` STRING," +
                                    "`latitude` REAL," +
                                    "`longitude` REAL," +
                                    "`owner_id` STRING," +
                                    "`owner_nickname` STRING," +
                                    "`owner_name` STRING," +
                                    "`owner_url` STRING," +
                                    "`owner_picture` STRING," +
                                    "`license_id` STRING," +
                                    "`license_name` STRING," +
                                    "`license_attribution` STRING," +
                                    "`license_url` STRING," +
                                    "`session_id` STRING NOT NULL," +
                                    "`liked` INTEGER DEFAULT 0," +
                                    "`priority` INTEGER DEFAULT 5," +
                                    "`current` INTEGER DEFAULT 0," +
                                    "`created_at` DATETIME DEFAULT CURRENT_TIMESTAMP" +
                                    ")"
                    );
                    // Columns are named on both sides, so only these twenty are kept. Any other
                    // column of the old table, such as `retapped` from version 5, vanishes with
                    // the backup. Copying `_id` keeps the ids that child rows store in
                    // `_pictures_id`.
                    database.execSQL(
                            "INSERT INTO `pictures` " +
                                    "(`_id`, `picture_id`, `provider`, `provider_id`, `latitude`, `longitude`, `owner_id`, `owner_nickname`, `owner_name`, `owner_url`, `owner_picture`, `license_id`, `license_name`, `license_attribution`, `license_url`, `session_id`, `liked`, `priority`, `current`, `created_at`) " +
                                    "SELECT " +
                                    "`_id`, `picture_id`, `provider`, `provider_id`, `latitude`, `longitude`, `owner_id`, `owner_nickname`, `owner_name`, `owner_url`, `owner_picture`, `license_id`, `license_name`, `license_attribution`, `license_url`, `session_id`, `liked`, `priority`, `current`, `created_at` " +
                                    "FROM `backup_pictures`;"
                    );
                    database.execSQL("DROP TABLE `backup_pictures`;");
                    database.setTransactionSuccessful();
                } finally {
                    // Order matters here. The transaction must end before foreign keys can be
                    // switched back on, and the caller's transactions are reopened last, so each
                    // of its later endTransaction calls still finds one open.
                    database.endTransaction();
                    database.setForeignKeyConstraintsEnabled(true);
                    // Reopens as many transactions as endAllTransactions closed. They start empty,
                    // because the work done in the earlier ones was already committed when the
                    // outermost of them ended.
                    restoreTransactions(database, openTransactions);
                }
                break;
            }

            case 12: {
                // Same frame as version 11: close the caller's transactions, switch foreign keys
                // off, run one transaction, and in finally end it, switch foreign keys back on and
                // reopen the caller's transactions.
                final int openTransactions = endAllTransactions(database);
                database.setForeignKeyConstraintsEnabled(false);
                database.beginTransaction();

                try {

                    // Rebuilds these fifteen tables with every STRING column declared as TEXT.
                    // Under SQLite's type-affinity rules, a STRING declaration gets NUMERIC
                    // affinity, so a text value such as "123" can be stored as the integer 123. A
                    // TEXT column keeps it as text.
                    final String[] tablesToCreate = new String[] {
                            "pictures",
                            "sources",
                            "drops",
                            "content",
                            "reddit",
                            "wikipedia",
                            "facebook",
                            "the_movie_db",
                            "the_movie_db_directors",
                            "the_movie_db_cast",
                            "the_movie_db_videos",
                            "picture_feedbacks",
                            "showtimes",
                            "user_feedbacks",
                            "reports"
                    };

                    // Rename all tables
                    for(String table : tablesToCreate) {
                        // Every table is renamed before any new one is created, so each CREATE
                        // TABLE below can take the plain name. The REFERENCES clauses, which name
                        // `pictures`, `content` and `the_movie_db`, then point at the new tables.
                        database.execSQL("ALTER TABLE `" + table + "` RENAME TO `backup_" + table + "`;");
                    }

                    // Create all tables
                    database.execSQL(
                            "CREATE TABLE `pictures` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                        "`picture_id` TEXT UNIQUE NOT NULL," +
                                        "`provider` TEXT NOT NULL," +
                                        "`provider_id` TEXT," +
                                        "`latitude` REAL," +
                                        "`longitude` REAL," +
                                        "`owner_id` TEXT," +
                                        "`owner_nickname` TEXT," +
                                        "`owner_name` TEXT," +
                                        "`owner_url` TEXT," +
                                        "`owner_picture` TEXT," +
                                        "`license_id` TEXT," +
                                        "`license_name` TEXT," +
                                        "`license_attribution` TEXT," +
                                        "`license_url` TEXT," +
                                        "`session_id` TEXT NOT NULL," +
                                        "`liked` INTEGER DEFAULT 0," +
                                        "`priority` INTEGER DEFAULT 5," +
                                        "`current` INTEGER DEFAULT 0," +
                                        "`created_at` DATETIME DEFAULT CURRENT_TIMESTAMP" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `sources` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_pictures_id` INTEGER NOT NULL REFERENCES `pictures`(`_id`) ON DELETE CASCADE," +
                                    "`url` TEXT NOT NULL," +
                                    "`width` INTEGER," +
                                    "`height` INTEGER" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `drops` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_pictures_id` INTEGER NOT NULL REFERENCES `pictures`(`_id`) ON DELETE CASCADE," +
                                    "`notification_key` TEXT," +
                                    "`drop_id` TEXT UNIQUE NOT NULL," +
                                    "`from_id` TEXT NOT NULL," +
                                    "`from_name` TEXT," +
                                    "`from_main_provider` TEXT," +
                                    "`from_profile_picture` TEXT," +
                                    "`message` TEXT," +
                                    "`seen` INTEGER DEFAULT 0," +
                                    "`created` DATETIME NOT NULL" +
                                    ")"
                    );
                    // `content` hangs off `pictures`. The `reddit`, `wikipedia`, `the_movie_db`
                    // and `facebook` tables created next hang off `content` through `_content_id`.
                    database.execSQL(
                            "CREATE TABLE `content` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_pictures_id` INTEGER NOT NULL REFERENCES `pictures`(`_id`) ON DELETE CASCADE," +
                                    "`content_id` TEXT NOT NULL," +
                                    "`provider` TEXT NOT NULL," +
                                    "`provider_id` TEXT" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `reddit` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_content_id` INTEGER NOT NULL REFERENCES `content`(`_id`) ON DELETE CASCADE," +
                                    "`fullname` TEXT," +
                                    "`subreddit` TEXT," +
                                    "`subreddit_id` TEXT," +
                                    "`url` TEXT," +
                                    "`permalink` TEXT," +
                                    "`title` TEXT," +
                                    "`author` TEXT" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `wikipedia` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_content_id` INTEGER NOT NULL REFERENCES `content`(`_id`) ON DELETE CASCADE," +
                                    "`title` TEXT," +
                                    "`page_id` INTEGER," +
                                    "`lang` TEXT," +
                                    "`url` TEXT" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `the_movie_db` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_content_id` INTEGER NOT NULL REFERENCES `content`(`_id`) ON DELETE CASCADE," +
                                    "`imdb_id` TEXT," +
                                    "`popularity` REAL," +
                                    "`runtime` INTEGER," +
                                    "`revenue` INTEGER," +
                                    "`release_date` INTEGER," +
                                    "`genres` TEXT," +
                                    "`tagline` TEXT," +
                                    "`original_title` TEXT," +
                                    "`original_language` TEXT," +
                                    "`overview` TEXT," +
                                    "`title` TEXT NOT NULL," +
                                    "`vote_count` INTEGER," +
                                    "`vote_average` REAL" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `the_movie_db_directors` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_the_movie_db_id` INTEGER NOT NULL REFERENCES `the_movie_db`(`_id`) ON DELETE CASCADE," +
                                    "`profile_path` TEXT," +
                                    "`name` TEXT NOT NULL," +
                                    "`provider_id` INTEGER" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `the_movie_db_cast` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_the_movie_db_id` INTEGER NOT NULL REFERENCES `the_movie_db`(`_id`) ON DELETE CASCADE," +
                                    "`profile_path` TEXT," +
                                    "`rank` INTEGER," +
                                    "`name` TEXT NOT NULL," +
                                    "`provider_id` INTEGER," +
                                    "`character` TEXT" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `the_movie_db_videos` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_the_movie_db_id` INTEGER NOT NULL REFERENCES `the_movie_db`(`_id`) ON DELETE CASCADE," +
                                    "`name` TEXT NOT NULL," +
                                    "`kind` TEXT," +
                                    "`size` INTEGER," +
                                    "`KEY` TEXT NOT NULL," +
                                    "`provider` TEXT NOT NULL" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `facebook` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_content_id` INTEGER NOT NULL REFERENCES `content`(`_id`) ON DELETE CASCADE," +
                                    "`name` TEXT," +
                                    "`link` TEXT NOT NULL," +
                                    "`created` DATETIME," +
                                    "`updated` DATETIME," +
                                    "`album_id` TEXT NOT NULL," +
                                    "`album_name` TEXT NOT NULL," +
                                    "`album_description` TEXT," +
                                    "`album_location_latitude` REAL," +
                                    "`album_location_longitude` REAL," +
                                    "`album_type` TEXT," +
                                    "`album_picture_count` INTEGER," +
                                    "`album_link` TEXT NOT NULL," +
                                    "`album_created` DATETIME," +
                                    "`album_updated` DATETIME," +
                                    "`page_id` TEXT NOT NULL," +
                                    "`page_name` TEXT NOT NULL," +
                                    "`page_about` TEXT," +
                                    "`page_category` TEXT," +
                                    "`page_location_latitude` REAL," +
                                    "`page_location_longitude` REAL," +
                                    "`page_website` TEXT" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `picture_feedbacks` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`picture_id` TEXT NOT NULL," +
                                    "`type` TEXT NOT NULL," +
                                    "`created_at` DATETIME DEFAULT CURRENT_TIMESTAMP" +
                                    ")"
                    );
                    database.execSQL(
                            "CREATE TABLE `showtimes` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`picture_id` TEXT NOT NULL," +
                                    "`showtime` INTEGER," +
                                    "`session_id` TEXT UNIQUE NOT NULL," +
                                    "`confirmed` INTEGER DEFAULT 0" +
                                    ")"
                    );

                    // `user_feedbacks` keeps only `picture_id` and `kind`, and both are required.
                    database.execSQL(
                            "CREATE TABLE `user_feedbacks` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`picture_id` TEXT NOT NULL," +
                                    "`kind` TEXT NOT NULL" +
                                    ")"
                    );

                    database.execSQL(
                            "CREATE TABLE `reports` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`kind` TEXT NOT NULL," +
                                    "`picture_id` TEXT," +
                                    "`content_id` TEXT," +
                                    "`reason` TEXT" +
                                    ")"
                    );

                    // Populate all tables again with backup data
                    for(String table : tablesToCreate) {
                        // SELECT * copies by column position. Each new table except `drops` must
                        // therefore declare the same number of columns, in the same order, as its
                        // backup. `drops` names its columns, as `message` was appended in version 8.
                        if("drops".equals(table)) {
                            // The same list is used for INSERT and SELECT, so each value lands in
                            // its column by name, whatever position the backup gives it.
                            final String columns = "`_id`, `_pictures_id`, `notification_key`, `drop_id`, `from_id`, `from_name`, `from_main_provider`, `from_profile_picture`, `message`, `seen`, `created`";
                            database.execSQL("INSERT INTO `drops` (" + columns + ") SELECT " + columns + " FROM `backup_drops`;");
                        } else {
                            // With foreign keys off, child tables can be filled in any order
                            // relative to their parents. `_id` values come across unchanged, so
                            // the stored `_pictures_id`, `_content_id` and `_the_movie_db_id`
                            // links still match.
                            database.execSQL("INSERT INTO `" + table + "` SELECT * FROM `backup_" + table + "`;");
                        }
                    }
                    // Remove all backup tables
                    for(String table : tablesToCreate) {
                        // Backups are dropped only after every copy has succeeded; with foreign
                        // keys off, these drops do not cascade into other tables.
                        database.execSQL("DROP TABLE `backup_" + table + "`;");
                    }

                    database.setTransactionSuccessful();
                } catch(SQLException e) {
                    // The SQLException is logged rather than rethrown. Because
                    // setTransactionSuccessful was not reached, endTransaction in finally rolls
                    // back every rename, create and copy of this step, and migrate goes on to the
                    // next version.
                    Logger.logError("Migrations", e);
                } finally {
                    database.endTransaction();
                    database.setForeignKeyConstraintsEnabled(true);
                    restoreTransactions(database, openTransactions);
                }
                break;
            }

            case 13: {

                database.beginTransaction();
                try {

                    // Existing reddit rows get a null `created_reddit`, since the column has no
                    // default.
                    database.execSQL("ALTER TABLE `reddit` ADD COLUMN `created_reddit` DATETIME");

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 14: {
                database.beginTransaction();

                try {

                    // `websites` and `facebook_link_posts` are new children of `content` and start
                    // empty.
                    database.execSQL(
                            "CREATE TABLE `websites` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_content_id` INTEGER NOT NULL REFERENCES `content`(`_id`) ON DELETE CASCADE," +
                                    "`name` TEXT," +
                                    "`title` TEXT," +
                                    "`description` TEXT," +
                                    "`author` TEXT," +
                                    "`published` DATETIME," +
                                    "`video` TEXT," +
                                    "`icon` TEXT," +
                                    "`article_link_amp_html` TEXT," +
                                    "`article_link_canonical` TEXT" +
                            ")");

                    // Uses the same page columns as `facebook`, but replaces the album fields with
                    // a required post id and an optional description and message.
                    database.execSQL(
                            "CREATE TABLE `facebook_link_posts` (" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "`_content_id` INTEGER NOT NULL REFERENCES `content`(`_id`) ON DELETE CASCADE," +
                                    "`name` TEXT," +
                                    "`link` TEXT NOT NULL," +
                                    "`created` DATETIME," +
                                    "`updated` DATETIME," +
                                    "`post_id` TEXT NOT NULL," +
                                    "`post_description` TEXT," +
                                    "`post_message` TEXT," +
                                    "`page_id` TEXT NOT NULL," +
                                    "`page_name` TEXT NOT NULL," +
                                    "`page_about` TEXT," +
                                    "`page_category` TEXT," +
                                    "`page_location_latitude` REAL," +
                                    "`page_location_longitude` REAL," +
                                    "`page_website` TEXT" +
                                    ")"
                    );

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                break;
            }

            case 15 : {
                database.beginTransaction();
                try {

                    // Existing pictures take `calculated_at` = 0 from the column default.
                    database.execSQL("ALTER TABLE `pictures` ADD COLUMN `calculated_at` INTEGER DEFAULT 0");

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 16: {
                database.beginTransaction();
                try {

                    // The four flag columns default to 1, so drops stored before this version read
                    // as having notification, vibration, sound and lighting on. The title and text
                    // columns start null.
                    database.execSQL("ALTER TABLE `drops` ADD COLUMN `options_has_notification` INTEGER DEFAULT 1");
                    database.execSQL("ALTER TABLE `drops` ADD COLUMN `options_has_vibration` INTEGER DEFAULT 1");
                    database.execSQL("ALTER TABLE `drops` ADD COLUMN `options_has_sound` INTEGER DEFAULT 1");
                    database.execSQL("ALTER TABLE `drops` ADD COLUMN `options_has_notification_lighting` INTEGER DEFAULT 1");
                    database.execSQL("ALTER TABLE `drops` ADD COLUMN `options_notification_title` TEXT");
                    database.execSQL("ALTER TABLE `drops` ADD COLUMN `options_notification_text` TEXT");

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

            case 17: {
                database.beginTransaction();
                try {

                    final ContentValues values = new ContentValues();
                    values.put("priority", 4);
                    // Remaps stored priorities: every 5 becomes 4 and every 9 becomes 8, while
                    // other values stay. Neither new value matches the other update's WHERE, so
                    // the two updates do not affect each other and their order is free.
                    database.update("pictures", values, "priority = ?", new String[] { String.valueOf(5) });

                    final ContentValues values2 = new ContentValues();
                    values2.put("priority", 8);
                    database.update("pictures", values2, "priority = ?", new String[] { String.valueOf(9) });

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }

        }
    }

    /**
     * Returns how many nested transactions were open, or 0 if none. Each pass marks the innermost
     * transaction successful and ends it; Android commits the work when the outermost one ends.
     * Example: a caller inside one transaction gets 1 back, and its pending work is committed.
     */
    private static int endAllTransactions(final SQLiteDatabase database) {

        int result = 0;

        while(database.inTransaction()) {
            database.setTransactionSuccessful();
            database.endTransaction();
            result++;
        }

        return result;
    }

    /**
     * Opens count new transactions so the nesting depth matches what endAllTransactions found; a
     * count of 0 opens none.
     */
    private static void restoreTransactions(final SQLiteDatabase database, final int count) {

        for(int i=0; i<count; i++) {
            database.beginTransaction();
        }
    }

}
