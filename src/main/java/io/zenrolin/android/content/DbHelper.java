/*
 * Opens the app's SQLite file "app.db" through the platform SQLiteOpenHelper, which calls
 * onConfigure on each new connection and then onCreate when the file has no schema yet or
 * onUpgrade when its stored version is lower than the one requested. The requested version is kept
 * in the version field and also picks which onCreate case runs, so a fresh install builds the
 * tables of that version directly instead of building version 1 and migrating up. Upgrades of
 * existing files go entirely to DatabaseMigrations, so a new install and an upgraded install reach
 * a given version through different code. clearTables empties the data tables children first
 * through emptyTable, which skips any table the current schema lacks.
 */
package io.zenrolin.android.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.zenrolin.android.util.Logger;

/**
 * The Database Helper.
 *
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Schema version that onCreate switches on, set once by a constructor. The superclass got the
     * same number at construction and uses its own copy to choose between onCreate and onUpgrade
     * and to stamp the file afterwards, so assigning this public field later changes only which
     * table set onCreate builds. For example, a helper built with 15 whose field is then set to 17
     * stamps a new file as 15 but gives it the drops options columns of 17.
     */
    public int version = 0;

    /**
     * Builds a helper for the file "app.db" in the app's database directory with the default
     * cursor factory. SQLiteOpenHelper throws IllegalArgumentException for a version below 1, so
     * the field's initial 0 never reaches onCreate through this constructor. Nothing is opened
     * here; the file is created or upgraded on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public DbHelper(Context context, int version) {
        // Every helper shares this one file name, so helpers built with different versions act on
        // the same file: one asking for a higher version than the stored one triggers onUpgrade,
        // one asking for a lower version triggers onDowngrade.
        super(context, "app.db", null, version);
        // Assigned after super returns; this still comes before onCreate, because the superclass
        // defers creation to the first open, by which time the field holds the requested version.
        this.version = version;
    }

    /**
     * Requests version 17, the newest case in onCreate: a new file gets the tables of the case
     * 16/17 branch, a file stamped 1 to 16 goes through onUpgrade, and a file stamped above 17
     * goes to onDowngrade, which this class does not override and which SQLiteOpenHelper by
     * default answers by throwing SQLiteException.
     */
    public DbHelper(Context context) {
        // Goes through the two-argument constructor so the superclass copy and the field receive
        // the same 17.
        this(context, 17);
    }

    /**
     * SQLiteOpenHelper calls this for each connection it opens, before onCreate, onUpgrade or
     * onOpen and outside their transaction, so the setting made here already applies while tables
     * are being created or migrated.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Keeps whatever the base class configures before adding the foreign-key setting.
        super.onConfigure(db);
        // SQLite starts every connection with foreign-key enforcement off. Turning it on makes the
        // REFERENCES clauses binding: inserting a content row whose _pictures_id has no pictures
        // row fails, and deleting one pictures row also deletes its sources, drops and content
        // rows, and through content the reddit, wikipedia, the_movie_db and other child rows.
        // Without this call those child rows would stay behind after their parent was deleted.
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Runs only when the file has no schema yet, that is its stored version is 0, inside a
     * transaction SQLiteOpenHelper begins; after it returns, the helper stamps the file with the
     * requested version and commits. If any CREATE TABLE throws, the transaction rolls back, so a
     * half-built schema is never stamped and the next open runs onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Logger.info is called only when Logger reports INFO as loggable, so neither the message
        // nor its argument is built otherwise.
        if (Logger.isLoggableLevel(android.util.Log.INFO)) {
            // The logged number is the field, that is the case about to run, for example 17 on a
            // fresh install through the one-argument constructor.
            Logger.info("DbHelper", "[onCreate] version=%d", version);
        }
        // Creates the schema as it was at the requested version.
        switch (version) {
            // Version 1 has seven tables. pictures is the root of the foreign-key tree, with
            // content and sources pointing at it and reddit pointing at content, while likes,
            // showtimes and user_feedbacks refer to a picture only by its text picture_id and have
            // no REFERENCES clause, so deleting a picture leaves their rows in place.
            case 1: {
                // picture_id is UNIQUE, so a given picture_id can appear in at most one likes row:
                // a second insert with the same value violates the constraint and fails unless the
                // caller chooses another conflict strategy.
                db.execSQL("CREATE TABLE likes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL)");
                // Unlike likes, picture_id is not unique here, so one picture can have several
                // showtimes rows, and until version 7 session_id is not unique either. confirmed
                // is 0 for any insert that leaves it out.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                // STRING is not a type name SQLite knows, and because it contains none of INT,
                // CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB, these columns get NUMERIC affinity:
                // a picture_id given as the text "12345" is stored as the integer 12345, while
                // non-numeric text stays text. Rows inserted without them get priority 5, liked 0
                // and current 0, and created_at gets SQLite's CURRENT_TIMESTAMP, a UTC text of the
                // form YYYY-MM-DD HH:MM:SS.
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // Each content row belongs to one picture through _pictures_id, which is NOT NULL
                // and cascades, so a content row cannot exist without its picture and goes away
                // with it. Child tables, here only reddit, hold further columns for a content row
                // through their own _content_id.
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                // Second level of the cascade: deleting a picture deletes its content rows, and
                // each of those deletes its reddit rows. Every column besides the key and
                // _content_id is nullable.
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                // Holds a url with optional width and height for a picture; nothing here is
                // unique, so one picture may have any number of sources rows, and url is the only
                // required value besides the parent key.
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                // Like likes and showtimes, rows are tied to a picture only by the text
                // picture_id, with no foreign key, so they outlive the pictures row; kind is
                // required but free text, with no check on its values.
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                // Each case ends with break: falling through would run the next case, one of whose
                // CREATE TABLE statements names a table this case already created, which throws
                // and rolls back the whole onCreate.
                break;
            }
            // Version 2 is version 1 with an eighth table, wikipedia, as another child of content;
            // every other statement matches case 1.
            case 2: {
                db.execSQL("CREATE TABLE likes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL)");
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                // wikipedia rows hang off content like reddit rows, so the same pictures to
                // content cascade removes them; page_id is its only INTEGER column besides the
                // keys, and the STRING columns get NUMERIC affinity.
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                break;
            }
            // Version 3 matches version 2 except for likes, which gains liked and created_at; the
            // other seven tables are unchanged.
            case 3: {
                // An insert that gives only picture_id stores liked = 1 and the current UTC time
                // in created_at; picture_id stays UNIQUE, so changing liked later means updating
                // the existing row rather than inserting another.
                db.execSQL("CREATE TABLE likes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "liked INTEGER DEFAULT 1,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // showtimes is the same as in versions 1 and 2; session_id stays non-unique until
                // version 7.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                // pictures is unchanged from version 1; its next change is the retapped column in
                // version 5.
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                break;
            }
            // Version 4 keeps the version 3 tables and adds four the_movie_db tables, giving
            // twelve: the_movie_db under content, and directors, cast and videos under
            // the_movie_db, which makes the cascade three levels deep.
            case 4: {
                db.execSQL("CREATE TABLE likes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "liked INTEGER DEFAULT 1,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // likes, showtimes and pictures repeat case 3 exactly; the new tables come after
                // wikipedia.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                // One row per content item with further details; only title is required.
                // release_date is INTEGER rather than DATETIME, popularity and vote_average are
                // REAL, and genres is a single column, so all genres of a row share one stored
                // value.
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id STRING,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres STRING,"
                        + "tagline STRING,"
                        + "original_title STRING,"
                        + "original_language STRING,"
                        + "overview STRING,"
                        + "title STRING NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                // Third cascade level: deleting a picture removes its content rows, then their
                // the_movie_db rows, then these directors rows. name is required, and provider_id
                // is INTEGER here, unlike the STRING provider_id of content and pictures.
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER)");
                // Same parent as directors, adding rank and character; nothing is unique, so one
                // the_movie_db row may have any number of cast rows, and ordering them by rank is
                // up to the query.
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "rank INTEGER,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character STRING)");
                // The column named KEY is written in capitals, but SQLite matches column names
                // without regard to case, so queries may call it key. name, KEY and provider are
                // required, kind and size optional.
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name STRING NOT NULL,"
                        + "kind STRING,"
                        + "size INTEGER,"
                        + "KEY STRING NOT NULL,"
                        + "provider STRING NOT NULL)");
                // sources and user_feedbacks come after the new tables but reference none of them,
                // so their place in the order carries no constraint.
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                break;
            }
            // Version 5 no longer creates likes and adds picture_feedbacks, drops and reports,
            // while pictures gains retapped; the result has fourteen tables, and a database
            // created at version 5 or later has no likes table.
            case 5: {
                // picture_id is not UNIQUE here, unlike in likes, so one picture can have any
                // number of rows, told apart by the required type and by created_at, which
                // defaults to the insert time in UTC.
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "type STRING NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // showtimes, and every table from content through user_feedbacks, repeat case 4
                // statement for statement.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                // The earlier pictures table plus retapped, defaulting to 0 and placed between
                // liked and priority; column order matters only to code that selects * and reads
                // columns by position.
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "retapped INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id STRING,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres STRING,"
                        + "tagline STRING,"
                        + "original_title STRING,"
                        + "original_language STRING,"
                        + "overview STRING,"
                        + "title STRING NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "rank INTEGER,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character STRING)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name STRING NOT NULL,"
                        + "kind STRING,"
                        + "size INTEGER,"
                        + "KEY STRING NOT NULL,"
                        + "provider STRING NOT NULL)");
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                // drops is a further child of pictures, deleted with it. drop_id is UNIQUE, so the
                // same drop_id cannot be stored twice, and created is NOT NULL with no default, so
                // every insert must supply it or fail; seen starts at 0. Of the from_ columns only
                // from_id is required.
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key STRING,"
                        + "drop_id STRING UNIQUE NOT NULL,"
                        + "from_id STRING NOT NULL,"
                        + "from_name STRING,"
                        + "from_main_provider STRING,"
                        + "from_profile_picture STRING,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                // reports has no foreign key and only kind is required: picture_id and content_id
                // are both nullable text ids, so a row may name a picture, a content item, both or
                // neither, and it remains when the picture it names is deleted.
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind STRING NOT NULL,"
                        + "picture_id STRING,"
                        + "content_id STRING,"
                        + "reason STRING)");
                break;
            }
            // Version 6 is version 5 plus the facebook table under content, fifteen tables in all;
            // every other statement matches case 5.
            case 6: {
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "type STRING NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // showtimes keeps the non-unique session_id of the earlier versions; case 7 is the
                // first to make it unique.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "retapped INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id STRING,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres STRING,"
                        + "tagline STRING,"
                        + "original_title STRING,"
                        + "original_language STRING,"
                        + "overview STRING,"
                        + "title STRING NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "rank INTEGER,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character STRING)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name STRING NOT NULL,"
                        + "kind STRING,"
                        + "size INTEGER,"
                        + "KEY STRING NOT NULL,"
                        + "provider STRING NOT NULL)");
                // Another child of content. Six values are required, link, album_id, album_name,
                // album_link, page_id and page_name, so an insert missing any of them fails; the
                // location pairs are REAL, and the created and updated columns are DATETIME, which
                // gets NUMERIC affinity.
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name STRING,"
                        + "link STRING NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id STRING NOT NULL,"
                        + "album_name STRING NOT NULL,"
                        + "album_description STRING,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type STRING,"
                        + "album_picture_count INTEGER,"
                        + "album_link STRING NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id STRING NOT NULL,"
                        + "page_name STRING NOT NULL,"
                        + "page_about STRING,"
                        + "page_category STRING,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website STRING)");
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                // drops and reports are as in case 5; drops has no message column yet.
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key STRING,"
                        + "drop_id STRING UNIQUE NOT NULL,"
                        + "from_id STRING NOT NULL,"
                        + "from_name STRING,"
                        + "from_main_provider STRING,"
                        + "from_profile_picture STRING,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind STRING NOT NULL,"
                        + "picture_id STRING,"
                        + "content_id STRING,"
                        + "reason STRING)");
                break;
            }
            // Version 7 differs from version 6 only in showtimes.
            case 7: {
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "type STRING NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // With session_id UNIQUE, a second showtimes row for the same session fails on
                // insert unless the caller replaces or ignores conflicts, while one picture can
                // still have several rows under different sessions.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                // pictures still carries retapped, as in versions 5 and 6.
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "retapped INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id STRING,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres STRING,"
                        + "tagline STRING,"
                        + "original_title STRING,"
                        + "original_language STRING,"
                        + "overview STRING,"
                        + "title STRING NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "rank INTEGER,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character STRING)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name STRING NOT NULL,"
                        + "kind STRING,"
                        + "size INTEGER,"
                        + "KEY STRING NOT NULL,"
                        + "provider STRING NOT NULL)");
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name STRING,"
                        + "link STRING NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id STRING NOT NULL,"
                        + "album_name STRING NOT NULL,"
                        + "album_description STRING,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type STRING,"
                        + "album_picture_count INTEGER,"
                        + "album_link STRING NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id STRING NOT NULL,"
                        + "page_name STRING NOT NULL,"
                        + "page_about STRING,"
                        + "page_category STRING,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website STRING)");
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                // drops in version 7 still lacks message.
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key STRING,"
                        + "drop_id STRING UNIQUE NOT NULL,"
                        + "from_id STRING NOT NULL,"
                        + "from_name STRING,"
                        + "from_main_provider STRING,"
                        + "from_profile_picture STRING,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind STRING NOT NULL,"
                        + "picture_id STRING,"
                        + "content_id STRING,"
                        + "reason STRING)");
                break;
            }
            // Version 8 is version 7 with a nullable message column added to drops.
            case 8: {
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "type STRING NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // From here on, every showtimes statement keeps session_id UNIQUE.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "retapped INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id STRING,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres STRING,"
                        + "tagline STRING,"
                        + "original_title STRING,"
                        + "original_language STRING,"
                        + "overview STRING,"
                        + "title STRING NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "rank INTEGER,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character STRING)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name STRING NOT NULL,"
                        + "kind STRING,"
                        + "size INTEGER,"
                        + "KEY STRING NOT NULL,"
                        + "provider STRING NOT NULL)");
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name STRING,"
                        + "link STRING NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id STRING NOT NULL,"
                        + "album_name STRING NOT NULL,"
                        + "album_description STRING,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type STRING,"
                        + "album_picture_count INTEGER,"
                        + "album_link STRING NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id STRING NOT NULL,"
                        + "page_name STRING NOT NULL,"
                        + "page_about STRING,"
                        + "page_category STRING,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website STRING)");
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                // message sits between from_profile_picture and seen and is nullable, so inserts
                // that leave it out still succeed.
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key STRING,"
                        + "drop_id STRING UNIQUE NOT NULL,"
                        + "from_id STRING NOT NULL,"
                        + "from_name STRING,"
                        + "from_main_provider STRING,"
                        + "from_profile_picture STRING,"
                        + "message STRING,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind STRING NOT NULL,"
                        + "picture_id STRING,"
                        + "content_id STRING,"
                        + "reason STRING)");
                break;
            }
            // Version 9 is version 8 plus three explanation tables chained under pictures rather
            // than content, eighteen tables in all.
            case 9: {
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "type STRING NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "retapped INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id STRING,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres STRING,"
                        + "tagline STRING,"
                        + "original_title STRING,"
                        + "original_language STRING,"
                        + "overview STRING,"
                        + "title STRING NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "rank INTEGER,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character STRING)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name STRING NOT NULL,"
                        + "kind STRING,"
                        + "size INTEGER,"
                        + "KEY STRING NOT NULL,"
                        + "provider STRING NOT NULL)");
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name STRING,"
                        + "link STRING NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id STRING NOT NULL,"
                        + "album_name STRING NOT NULL,"
                        + "album_description STRING,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type STRING,"
                        + "album_picture_count INTEGER,"
                        + "album_link STRING NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id STRING NOT NULL,"
                        + "page_name STRING NOT NULL,"
                        + "page_about STRING,"
                        + "page_category STRING,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website STRING)");
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                // drops as in version 8, with message.
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key STRING,"
                        + "drop_id STRING UNIQUE NOT NULL,"
                        + "from_id STRING NOT NULL,"
                        + "from_name STRING,"
                        + "from_main_provider STRING,"
                        + "from_profile_picture STRING,"
                        + "message STRING,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind STRING NOT NULL,"
                        + "picture_id STRING,"
                        + "content_id STRING,"
                        + "reason STRING)");
                // One row per explanation of a picture, with its type stored as an INTEGER;
                // deleting the picture deletes this row, and through it the rows of the next two
                // tables.
                db.execSQL("CREATE TABLE explanations"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "type INTEGER)");
                // Second level under explanations, holding only an optional latest time besides
                // its parent key.
                db.execSQL("CREATE TABLE retap_explanations"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_explanations_id INTEGER NOT NULL REFERENCES explanations(_id) ON DELETE CASCADE,"
                        + "latest DATETIME)");
                // Third level: each row names a user by the required user_id plus optional display
                // values, and is removed when its retap_explanations row, that row's explanations
                // row or the picture above them is deleted.
                db.execSQL("CREATE TABLE retap_explanation_activities"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_retap_explanations_id INTEGER NOT NULL REFERENCES retap_explanations(_id) ON DELETE CASCADE,"
                        + "user_id STRING NOT NULL,"
                        + "user_name STRING,"
                        + "user_main_provider STRING,"
                        + "user_profile_picture STRING,"
                        + "created DATETIME)");
                break;
            }
            // Version 10 creates exactly the fifteen tables of version 8; the three explanation
            // tables of version 9 are not part of it.
            case 10: {
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "type STRING NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // Apart from lacking the explanation tables, every statement in case 10 repeats
                // case 8, retapped included.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                // pictures here still includes retapped; version 11 is where it goes.
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "retapped INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id STRING,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres STRING,"
                        + "tagline STRING,"
                        + "original_title STRING,"
                        + "original_language STRING,"
                        + "overview STRING,"
                        + "title STRING NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "rank INTEGER,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character STRING)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name STRING NOT NULL,"
                        + "kind STRING,"
                        + "size INTEGER,"
                        + "KEY STRING NOT NULL,"
                        + "provider STRING NOT NULL)");
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name STRING,"
                        + "link STRING NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id STRING NOT NULL,"
                        + "album_name STRING NOT NULL,"
                        + "album_description STRING,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type STRING,"
                        + "album_picture_count INTEGER,"
                        + "album_link STRING NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id STRING NOT NULL,"
                        + "page_name STRING NOT NULL,"
                        + "page_about STRING,"
                        + "page_category STRING,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website STRING)");
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                // drops as in versions 8 and 9.
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key STRING,"
                        + "drop_id STRING UNIQUE NOT NULL,"
                        + "from_id STRING NOT NULL,"
                        + "from_name STRING,"
                        + "from_main_provider STRING,"
                        + "from_profile_picture STRING,"
                        + "message STRING,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind STRING NOT NULL,"
                        + "picture_id STRING,"
                        + "content_id STRING,"
                        + "reason STRING)");
                break;
            }
            // Version 11 matches version 10 except that pictures no longer has retapped.
            case 11: {
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "type STRING NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // Apart from pictures, every table of case 11 repeats case 10.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id STRING UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                // The pictures table of versions 5 to 10 minus retapped: liked, priority and
                // current follow session_id directly.
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING UNIQUE NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id STRING,"
                        + "owner_nickname STRING,"
                        + "owner_name STRING,"
                        + "owner_url STRING,"
                        + "owner_picture STRING,"
                        + "license_id STRING,"
                        + "license_name STRING,"
                        + "license_attribution STRING,"
                        + "license_url STRING,"
                        + "session_id STRING NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id STRING NOT NULL,"
                        + "provider STRING NOT NULL,"
                        + "provider_id STRING)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname STRING,"
                        + "subreddit STRING,"
                        + "subreddit_id STRING,"
                        + "url STRING,"
                        + "permalink STRING,"
                        + "title STRING,"
                        + "author STRING)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title STRING,"
                        + "page_id INTEGER,"
                        + "lang STRING,"
                        + "url STRING)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id STRING,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres STRING,"
                        + "tagline STRING,"
                        + "original_title STRING,"
                        + "original_language STRING,"
                        + "overview STRING,"
                        + "title STRING NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path STRING,"
                        + "rank INTEGER,"
                        + "name STRING NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character STRING)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name STRING NOT NULL,"
                        + "kind STRING,"
                        + "size INTEGER,"
                        + "KEY STRING NOT NULL,"
                        + "provider STRING NOT NULL)");
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name STRING,"
                        + "link STRING NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id STRING NOT NULL,"
                        + "album_name STRING NOT NULL,"
                        + "album_description STRING,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type STRING,"
                        + "album_picture_count INTEGER,"
                        + "album_link STRING NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id STRING NOT NULL,"
                        + "page_name STRING NOT NULL,"
                        + "page_about STRING,"
                        + "page_category STRING,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website STRING)");
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url STRING NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id STRING NOT NULL,"
                        + "kind STRING NOT NULL)");
                // drops with message, unchanged since version 8.
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key STRING,"
                        + "drop_id STRING UNIQUE NOT NULL,"
                        + "from_id STRING NOT NULL,"
                        + "from_name STRING,"
                        + "from_main_provider STRING,"
                        + "from_profile_picture STRING,"
                        + "message STRING,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind STRING NOT NULL,"
                        + "picture_id STRING,"
                        + "content_id STRING,"
                        + "reason STRING)");
                break;
            }
            // Version 12 has the same fifteen tables and columns as version 11, but the new TEXT
            // type gives TEXT affinity: a picture_id "12345" now stays the text "12345" instead of
            // becoming an integer. Tables are also created in a new order, pictures first and its
            // children next, with parents still ahead of the tables that reference them.
            case 12: {
                /*
                 * STRING column types become TEXT.
                 */
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT UNIQUE NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id TEXT,"
                        + "owner_nickname TEXT,"
                        + "owner_name TEXT,"
                        + "owner_url TEXT,"
                        + "owner_picture TEXT,"
                        + "license_id TEXT,"
                        + "license_name TEXT,"
                        + "license_attribution TEXT,"
                        + "license_url TEXT,"
                        + "session_id TEXT NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // sources now stores url with TEXT affinity; width and height stay INTEGER.
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url TEXT NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                // drops moves up to follow sources, both children of pictures; its id columns now
                // keep exactly the text they were written with.
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key TEXT,"
                        + "drop_id TEXT UNIQUE NOT NULL,"
                        + "from_id TEXT NOT NULL,"
                        + "from_name TEXT,"
                        + "from_main_provider TEXT,"
                        + "from_profile_picture TEXT,"
                        + "message TEXT,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                // content still comes before all its children; none of its columns change besides
                // the type name.
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id TEXT NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT)");
                // reddit as in version 11 with TEXT types; created_reddit arrives only with
                // version 13.
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname TEXT,"
                        + "subreddit TEXT,"
                        + "subreddit_id TEXT,"
                        + "url TEXT,"
                        + "permalink TEXT,"
                        + "title TEXT,"
                        + "author TEXT)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title TEXT,"
                        + "page_id INTEGER,"
                        + "lang TEXT,"
                        + "url TEXT)");
                // the_movie_db with TEXT types; release_date stays INTEGER and popularity and
                // vote_average stay REAL.
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id TEXT,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres TEXT,"
                        + "tagline TEXT,"
                        + "original_title TEXT,"
                        + "original_language TEXT,"
                        + "overview TEXT,"
                        + "title TEXT NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "rank INTEGER,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character TEXT)");
                // KEY and provider become TEXT NOT NULL; the capitalised KEY name is kept as it
                // was.
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name TEXT NOT NULL,"
                        + "kind TEXT,"
                        + "size INTEGER,"
                        + "KEY TEXT NOT NULL,"
                        + "provider TEXT NOT NULL)");
                // facebook keeps its six required values; only the type names change.
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "link TEXT NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id TEXT NOT NULL,"
                        + "album_name TEXT NOT NULL,"
                        + "album_description TEXT,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type TEXT,"
                        + "album_picture_count INTEGER,"
                        + "album_link TEXT NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id TEXT NOT NULL,"
                        + "page_name TEXT NOT NULL,"
                        + "page_about TEXT,"
                        + "page_category TEXT,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website TEXT)");
                // The four tables without foreign keys now come last; since they reference
                // nothing, their position has no effect on creation.
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "type TEXT NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // session_id stays UNIQUE, as since version 7, now with TEXT affinity.
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id TEXT UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "kind TEXT NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind TEXT NOT NULL,"
                        + "picture_id TEXT,"
                        + "content_id TEXT,"
                        + "reason TEXT)");
                break;
            }
            // Version 13 is version 12 with one extra column in reddit; every other statement
            // matches case 12.
            case 13: {
                /*
                 * Adds reddit.created_reddit.
                 */
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT UNIQUE NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id TEXT,"
                        + "owner_nickname TEXT,"
                        + "owner_name TEXT,"
                        + "owner_url TEXT,"
                        + "owner_picture TEXT,"
                        + "license_id TEXT,"
                        + "license_name TEXT,"
                        + "license_attribution TEXT,"
                        + "license_url TEXT,"
                        + "session_id TEXT NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // Apart from reddit, every statement of case 13 repeats case 12.
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url TEXT NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key TEXT,"
                        + "drop_id TEXT UNIQUE NOT NULL,"
                        + "from_id TEXT NOT NULL,"
                        + "from_name TEXT,"
                        + "from_main_provider TEXT,"
                        + "from_profile_picture TEXT,"
                        + "message TEXT,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id TEXT NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT)");
                // created_reddit is DATETIME, so it has NUMERIC affinity: a number stored there
                // stays a number, and a date text like the one CURRENT_TIMESTAMP produces stays
                // text. It has no default and is nullable, so rows written without it hold NULL.
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname TEXT,"
                        + "subreddit TEXT,"
                        + "subreddit_id TEXT,"
                        + "url TEXT,"
                        + "permalink TEXT,"
                        + "title TEXT,"
                        + "author TEXT,"
                        + "created_reddit DATETIME)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title TEXT,"
                        + "page_id INTEGER,"
                        + "lang TEXT,"
                        + "url TEXT)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id TEXT,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres TEXT,"
                        + "tagline TEXT,"
                        + "original_title TEXT,"
                        + "original_language TEXT,"
                        + "overview TEXT,"
                        + "title TEXT NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "rank INTEGER,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character TEXT)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name TEXT NOT NULL,"
                        + "kind TEXT,"
                        + "size INTEGER,"
                        + "KEY TEXT NOT NULL,"
                        + "provider TEXT NOT NULL)");
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "link TEXT NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id TEXT NOT NULL,"
                        + "album_name TEXT NOT NULL,"
                        + "album_description TEXT,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type TEXT,"
                        + "album_picture_count INTEGER,"
                        + "album_link TEXT NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id TEXT NOT NULL,"
                        + "page_name TEXT NOT NULL,"
                        + "page_about TEXT,"
                        + "page_category TEXT,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website TEXT)");
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "type TEXT NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id TEXT UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "kind TEXT NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind TEXT NOT NULL,"
                        + "picture_id TEXT,"
                        + "content_id TEXT,"
                        + "reason TEXT)");
                break;
            }
            // Version 14 is version 13 plus two content children, websites and
            // facebook_link_posts, seventeen tables in all.
            case 14: {
                /*
                 * Adds the websites and facebook_link_posts tables.
                 */
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT UNIQUE NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id TEXT,"
                        + "owner_nickname TEXT,"
                        + "owner_name TEXT,"
                        + "owner_url TEXT,"
                        + "owner_picture TEXT,"
                        + "license_id TEXT,"
                        + "license_name TEXT,"
                        + "license_attribution TEXT,"
                        + "license_url TEXT,"
                        + "session_id TEXT NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // The tables up to facebook repeat case 13; the two new tables come after
                // facebook, still under content.
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url TEXT NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key TEXT,"
                        + "drop_id TEXT UNIQUE NOT NULL,"
                        + "from_id TEXT NOT NULL,"
                        + "from_name TEXT,"
                        + "from_main_provider TEXT,"
                        + "from_profile_picture TEXT,"
                        + "message TEXT,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id TEXT NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname TEXT,"
                        + "subreddit TEXT,"
                        + "subreddit_id TEXT,"
                        + "url TEXT,"
                        + "permalink TEXT,"
                        + "title TEXT,"
                        + "author TEXT,"
                        + "created_reddit DATETIME)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title TEXT,"
                        + "page_id INTEGER,"
                        + "lang TEXT,"
                        + "url TEXT)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id TEXT,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres TEXT,"
                        + "tagline TEXT,"
                        + "original_title TEXT,"
                        + "original_language TEXT,"
                        + "overview TEXT,"
                        + "title TEXT NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "rank INTEGER,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character TEXT)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name TEXT NOT NULL,"
                        + "kind TEXT,"
                        + "size INTEGER,"
                        + "KEY TEXT NOT NULL,"
                        + "provider TEXT NOT NULL)");
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "link TEXT NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id TEXT NOT NULL,"
                        + "album_name TEXT NOT NULL,"
                        + "album_description TEXT,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type TEXT,"
                        + "album_picture_count INTEGER,"
                        + "album_link TEXT NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id TEXT NOT NULL,"
                        + "page_name TEXT NOT NULL,"
                        + "page_about TEXT,"
                        + "page_category TEXT,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website TEXT)");
                // Every column besides the key and _content_id is nullable, so a row may carry as
                // little as its parent key; published is DATETIME and the rest are TEXT.
                db.execSQL("CREATE TABLE websites"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "title TEXT,"
                        + "description TEXT,"
                        + "author TEXT,"
                        + "published DATETIME,"
                        + "video TEXT,"
                        + "icon TEXT,"
                        + "article_link_amp_html TEXT,"
                        + "article_link_canonical TEXT)");
                // Shares link, created, updated and the page_ columns with facebook but has post_
                // columns in place of the album_ ones; link, post_id, page_id and page_name are
                // required.
                db.execSQL("CREATE TABLE facebook_link_posts"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "link TEXT NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "post_id TEXT NOT NULL,"
                        + "post_description TEXT,"
                        + "post_message TEXT,"
                        + "page_id TEXT NOT NULL,"
                        + "page_name TEXT NOT NULL,"
                        + "page_about TEXT,"
                        + "page_category TEXT,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website TEXT)");
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "type TEXT NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id TEXT UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "kind TEXT NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind TEXT NOT NULL,"
                        + "picture_id TEXT,"
                        + "content_id TEXT,"
                        + "reason TEXT)");
                break;
            }
            // Version 15 is version 14 with one more pictures column, calculated_at, an INTEGER
            // placed between priority and current that is 0 for rows inserted without it; every
            // other statement matches case 14.
            case 15: {
                /*
                 * Adds pictures.calculated_at.
                 */
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT UNIQUE NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id TEXT,"
                        + "owner_nickname TEXT,"
                        + "owner_name TEXT,"
                        + "owner_url TEXT,"
                        + "owner_picture TEXT,"
                        + "license_id TEXT,"
                        + "license_name TEXT,"
                        + "license_attribution TEXT,"
                        + "license_url TEXT,"
                        + "session_id TEXT NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "calculated_at INTEGER DEFAULT 0,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // Everything after pictures repeats case 14, websites and facebook_link_posts
                // included.
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url TEXT NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key TEXT,"
                        + "drop_id TEXT UNIQUE NOT NULL,"
                        + "from_id TEXT NOT NULL,"
                        + "from_name TEXT,"
                        + "from_main_provider TEXT,"
                        + "from_profile_picture TEXT,"
                        + "message TEXT,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id TEXT NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname TEXT,"
                        + "subreddit TEXT,"
                        + "subreddit_id TEXT,"
                        + "url TEXT,"
                        + "permalink TEXT,"
                        + "title TEXT,"
                        + "author TEXT,"
                        + "created_reddit DATETIME)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title TEXT,"
                        + "page_id INTEGER,"
                        + "lang TEXT,"
                        + "url TEXT)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id TEXT,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres TEXT,"
                        + "tagline TEXT,"
                        + "original_title TEXT,"
                        + "original_language TEXT,"
                        + "overview TEXT,"
                        + "title TEXT NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "rank INTEGER,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character TEXT)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name TEXT NOT NULL,"
                        + "kind TEXT,"
                        + "size INTEGER,"
                        + "KEY TEXT NOT NULL,"
                        + "provider TEXT NOT NULL)");
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "link TEXT NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id TEXT NOT NULL,"
                        + "album_name TEXT NOT NULL,"
                        + "album_description TEXT,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type TEXT,"
                        + "album_picture_count INTEGER,"
                        + "album_link TEXT NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id TEXT NOT NULL,"
                        + "page_name TEXT NOT NULL,"
                        + "page_about TEXT,"
                        + "page_category TEXT,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website TEXT)");
                db.execSQL("CREATE TABLE websites"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "title TEXT,"
                        + "description TEXT,"
                        + "author TEXT,"
                        + "published DATETIME,"
                        + "video TEXT,"
                        + "icon TEXT,"
                        + "article_link_amp_html TEXT,"
                        + "article_link_canonical TEXT)");
                db.execSQL("CREATE TABLE facebook_link_posts"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "link TEXT NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "post_id TEXT NOT NULL,"
                        + "post_description TEXT,"
                        + "post_message TEXT,"
                        + "page_id TEXT NOT NULL,"
                        + "page_name TEXT NOT NULL,"
                        + "page_about TEXT,"
                        + "page_category TEXT,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website TEXT)");
                // picture_feedbacks, showtimes, user_feedbacks and reports close the list
                // unchanged since case 12.
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "type TEXT NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id TEXT UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "kind TEXT NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind TEXT NOT NULL,"
                        + "picture_id TEXT,"
                        + "content_id TEXT,"
                        + "reason TEXT)");
                break;
            }
            // Versions 16 and 17 share one schema: case 16 has no body of its own and falls
            // through to case 17, so both build the same seventeen tables.
            case 16:
            // This branch is what the one-argument constructor, asking for 17, builds on a new
            // install; it is version 15 with six options_ columns added to drops.
            case 17: {
                /*
                 * Adds the notification options columns to drops.
                 */
                db.execSQL("CREATE TABLE pictures"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT UNIQUE NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "owner_id TEXT,"
                        + "owner_nickname TEXT,"
                        + "owner_name TEXT,"
                        + "owner_url TEXT,"
                        + "owner_picture TEXT,"
                        + "license_id TEXT,"
                        + "license_name TEXT,"
                        + "license_attribution TEXT,"
                        + "license_url TEXT,"
                        + "session_id TEXT NOT NULL,"
                        + "liked INTEGER DEFAULT 0,"
                        + "priority INTEGER DEFAULT 5,"
                        + "calculated_at INTEGER DEFAULT 0,"
                        + "current INTEGER DEFAULT 0,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                // sources is unchanged; the only difference from case 15 is in the next table,
                // drops.
                db.execSQL("CREATE TABLE sources"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "url TEXT NOT NULL,"
                        + "width INTEGER,"
                        + "height INTEGER)");
                // The four options_has_ flags default to 1 and the two options_notification_ texts
                // to NULL, so a drop inserted without options stores all four flags as 1 and no
                // title or text.
                db.execSQL("CREATE TABLE drops"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "notification_key TEXT,"
                        + "drop_id TEXT UNIQUE NOT NULL,"
                        + "from_id TEXT NOT NULL,"
                        + "from_name TEXT,"
                        + "from_main_provider TEXT,"
                        + "from_profile_picture TEXT,"
                        + "message TEXT,"
                        + "options_has_notification INTEGER DEFAULT 1,"
                        + "options_has_vibration INTEGER DEFAULT 1,"
                        + "options_has_sound INTEGER DEFAULT 1,"
                        + "options_has_notification_lighting INTEGER DEFAULT 1,"
                        + "options_notification_title TEXT,"
                        + "options_notification_text TEXT,"
                        + "seen INTEGER DEFAULT 0,"
                        + "created DATETIME NOT NULL)");
                // content and all its children below repeat case 15, as do the four tables without
                // foreign keys at the end.
                db.execSQL("CREATE TABLE content"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_pictures_id INTEGER NOT NULL REFERENCES pictures(_id) ON DELETE CASCADE,"
                        + "content_id TEXT NOT NULL,"
                        + "provider TEXT NOT NULL,"
                        + "provider_id TEXT)");
                db.execSQL("CREATE TABLE reddit"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "fullname TEXT,"
                        + "subreddit TEXT,"
                        + "subreddit_id TEXT,"
                        + "url TEXT,"
                        + "permalink TEXT,"
                        + "title TEXT,"
                        + "author TEXT,"
                        + "created_reddit DATETIME)");
                db.execSQL("CREATE TABLE wikipedia"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "title TEXT,"
                        + "page_id INTEGER,"
                        + "lang TEXT,"
                        + "url TEXT)");
                db.execSQL("CREATE TABLE the_movie_db"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "imdb_id TEXT,"
                        + "popularity REAL,"
                        + "runtime INTEGER,"
                        + "revenue INTEGER,"
                        + "release_date INTEGER,"
                        + "genres TEXT,"
                        + "tagline TEXT,"
                        + "original_title TEXT,"
                        + "original_language TEXT,"
                        + "overview TEXT,"
                        + "title TEXT NOT NULL,"
                        + "vote_count INTEGER,"
                        + "vote_average REAL)");
                db.execSQL("CREATE TABLE the_movie_db_directors"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER)");
                db.execSQL("CREATE TABLE the_movie_db_cast"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "profile_path TEXT,"
                        + "rank INTEGER,"
                        + "name TEXT NOT NULL,"
                        + "provider_id INTEGER,"
                        + "character TEXT)");
                db.execSQL("CREATE TABLE the_movie_db_videos"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_the_movie_db_id INTEGER NOT NULL REFERENCES the_movie_db(_id) ON DELETE CASCADE,"
                        + "name TEXT NOT NULL,"
                        + "kind TEXT,"
                        + "size INTEGER,"
                        + "KEY TEXT NOT NULL,"
                        + "provider TEXT NOT NULL)");
                db.execSQL("CREATE TABLE facebook"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "link TEXT NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "album_id TEXT NOT NULL,"
                        + "album_name TEXT NOT NULL,"
                        + "album_description TEXT,"
                        + "album_location_latitude REAL,"
                        + "album_location_longitude REAL,"
                        + "album_type TEXT,"
                        + "album_picture_count INTEGER,"
                        + "album_link TEXT NOT NULL,"
                        + "album_created DATETIME,"
                        + "album_updated DATETIME,"
                        + "page_id TEXT NOT NULL,"
                        + "page_name TEXT NOT NULL,"
                        + "page_about TEXT,"
                        + "page_category TEXT,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website TEXT)");
                db.execSQL("CREATE TABLE websites"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "title TEXT,"
                        + "description TEXT,"
                        + "author TEXT,"
                        + "published DATETIME,"
                        + "video TEXT,"
                        + "icon TEXT,"
                        + "article_link_amp_html TEXT,"
                        + "article_link_canonical TEXT)");
                db.execSQL("CREATE TABLE facebook_link_posts"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "_content_id INTEGER NOT NULL REFERENCES content(_id) ON DELETE CASCADE,"
                        + "name TEXT,"
                        + "link TEXT NOT NULL,"
                        + "created DATETIME,"
                        + "updated DATETIME,"
                        + "post_id TEXT NOT NULL,"
                        + "post_description TEXT,"
                        + "post_message TEXT,"
                        + "page_id TEXT NOT NULL,"
                        + "page_name TEXT NOT NULL,"
                        + "page_about TEXT,"
                        + "page_category TEXT,"
                        + "page_location_latitude REAL,"
                        + "page_location_longitude REAL,"
                        + "page_website TEXT)");
                db.execSQL("CREATE TABLE picture_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "type TEXT NOT NULL,"
                        + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
                db.execSQL("CREATE TABLE showtimes"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "showtime INTEGER,"
                        + "session_id TEXT UNIQUE NOT NULL,"
                        + "confirmed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE user_feedbacks"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "picture_id TEXT NOT NULL,"
                        + "kind TEXT NOT NULL)");
                db.execSQL("CREATE TABLE reports"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "kind TEXT NOT NULL,"
                        + "picture_id TEXT,"
                        + "content_id TEXT,"
                        + "reason TEXT)");
                break;
            }
            // Any other version, such as 18, matches no case, so onCreate creates no table and
            // SQLiteOpenHelper still stamps the file with that version; a later open with the same
            // version then has nothing to do and the file stays without tables. Version 0 and
            // negative numbers cannot get here, since the superclass constructor rejects them.
            default:
                break;
        }
    }

    /**
     * Called by SQLiteOpenHelper when the stored version is lower than the requested one, inside
     * the same kind of transaction as onCreate, so a migration that throws leaves the file at
     * oldVersion. For example, a file stamped 12 opened by the default helper arrives here with
     * oldVersion 12 and newVersion 17.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // As in onCreate, logging is skipped unless INFO is loggable.
        if (Logger.isLoggableLevel(android.util.Log.INFO)) {
            Logger.info("DbHelper", "[onUpgrade] oldVersion=%d, newVersion=%d", oldVersion, newVersion);
        }
        // All schema changes for the upgrade are made by DatabaseMigrations on the same db handle;
        // nothing else runs before or after it here, and SQLiteOpenHelper writes the new version
        // stamp once this call returns.
        DatabaseMigrations.migrate(db, oldVersion, newVersion);
    }

    /**
     * Helper method to clear database tables.
     */
    public void clearTables() {
        // getWritableDatabase opens the file first if needed, which may run onCreate or onUpgrade
        // before any row is deleted, and throws SQLiteException if the file cannot be opened for
        // writing.
        final SQLiteDatabase sqlite = getWritableDatabase();
        // Tables are emptied leaves first: reddit and wikipedia, the three the_movie_db children,
        // then the_movie_db, facebook, websites and facebook_link_posts, then content, then drops
        // and sources, then pictures. Done parent first, the cascade would already have removed
        // the children and their counts would come back 0; done this way, each count is the rows
        // that table itself held.
        final int deletedReddit = emptyTable(sqlite, "reddit");
        final int deletedWikipedia = emptyTable(sqlite, "wikipedia");
        // The the_movie_db children go before the_movie_db for the same reason: once the_movie_db
        // was emptied, directors, cast and videos would already be empty through the cascade.
        final int deletedTheMovieDbDirectors = emptyTable(sqlite, "the_movie_db_directors");
        final int deletedTheMovieDbCast = emptyTable(sqlite, "the_movie_db_cast");
        final int deletedTheMovieDbVideos = emptyTable(sqlite, "the_movie_db_videos");
        final int deletedTheMovieDb = emptyTable(sqlite, "the_movie_db");
        final int deletedFacebook = emptyTable(sqlite, "facebook");
        // websites and facebook_link_posts exist only from version 14; on an older schema
        // emptyTable finds them missing, logs a warning and counts 0.
        final int deletedWebsites = emptyTable(sqlite, "websites");
        final int deletedFacebookLinkPosts = emptyTable(sqlite, "facebook_link_posts");
        // By now every content child in this list is empty, so the count here is content's own
        // rows.
        final int deletedContent = emptyTable(sqlite, "content");
        // drops and sources are the remaining listed children of pictures, emptied before pictures
        // for the same counting reason.
        final int deletedDrops = emptyTable(sqlite, "drops");
        final int deletedSources = emptyTable(sqlite, "sources");
        // Deleting pictures also cascades into any child table this list does not name: in a
        // version 9 database that is explanations, and from it retap_explanations and
        // retap_explanation_activities, which are emptied only this way and never counted.
        final int deletedPictures = emptyTable(sqlite, "pictures");
        // picture_feedbacks, showtimes, user_feedbacks and reports have no foreign keys, so their
        // order is free; likes, which versions 1 to 4 have, is not in the list and keeps its rows.
        final int deletedPictureFeedbacks = emptyTable(sqlite, "picture_feedbacks");
        final int deletedShowtimes = emptyTable(sqlite, "showtimes");
        final int deletedUserFeedbacks = emptyTable(sqlite, "user_feedbacks");
        final int deletedReports = emptyTable(sqlite, "reports");
        // The counts are only logged, in a slightly different order from the deletes, and are not
        // returned. Each delete commits on its own, so an exception part way through leaves the
        // tables before it already emptied.
        if (Logger.isLoggableLevel(android.util.Log.INFO)) {
            Logger.info("DbHelper", "[clearTables] deletedReddit=%d", deletedReddit);
            Logger.info("DbHelper", "[clearTables] deletedWikipedia=%d", deletedWikipedia);
            Logger.info("DbHelper", "[clearTables] deletedTheMovieDb=%d", deletedTheMovieDb);
            Logger.info("DbHelper", "[clearTables] deletedTheMovieDbDirectors=%d", deletedTheMovieDbDirectors);
            Logger.info("DbHelper", "[clearTables] deletedTheMovieDbCast=%d", deletedTheMovieDbCast);
            Logger.info("DbHelper", "[clearTables] deletedTheMovieDbVideos=%d", deletedTheMovieDbVideos);
            Logger.info("DbHelper", "[clearTables] deletedFacebook=%d", deletedFacebook);
            Logger.info("DbHelper", "[clearTables] deletedWebsites=%d", deletedWebsites);
            Logger.info("DbHelper", "[clearTables] deletedFacebookLinkPosts=%d", deletedFacebookLinkPosts);
            Logger.info("DbHelper", "[clearTables] deletedContent=%d", deletedContent);
            Logger.info("DbHelper", "[clearTables] deletedSources=%d", deletedSources);
            Logger.info("DbHelper", "[clearTables] deletedDrops=%d", deletedDrops);
            Logger.info("DbHelper", "[clearTables] deletedPictures=%d", deletedPictures);
            Logger.info("DbHelper", "[clearTables] deletedPictureFeedbacks=%d", deletedPictureFeedbacks);
            Logger.info("DbHelper", "[clearTables] deletedShowtimes=%d", deletedShowtimes);
            Logger.info("DbHelper", "[clearTables] deletedUserFeedbacks=%d", deletedUserFeedbacks);
            Logger.info("DbHelper", "[clearTables] deletedReports=%d", deletedReports);
        }
    }

    /**
     * Deletes every row of one table and returns how many were removed, or returns 0 without
     * touching anything when the table does not exist, which lets callers name tables that only
     * some schema versions have. Being package-private and static, it can be called from this
     * package with any open database.
     */
    static int emptyTable(SQLiteDatabase sqlite, String table) {
        // Stays 0 on the missing-table path, so a caller cannot tell a missing table from an empty
        // one by the count alone.
        int deleted = 0;
        // EntityUtils.hasTable is asked first because SQLiteDatabase.delete on a table that does
        // not exist throws SQLiteException instead of returning 0.
        if (!EntityUtils.hasTable(sqlite, table)) {
            if (Logger.isLoggableLevel(android.util.Log.WARN)) {
                Logger.warn("DbHelper", "[emptyTable] table %s does not exist", table);
            }
        } else {
            // A null where clause makes delete remove all rows and return their number. With
            // foreign keys on, it also cascades into child tables, whose removed rows are not part
            // of this count; and since _id uses AUTOINCREMENT, the next insert continues past the
            // largest id ever used, for example 58 after a table whose last _id was 57.
            deleted = sqlite.delete(table, null, null);
        }
        return deleted;
    }
}
