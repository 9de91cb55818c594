/*
 * File helpers for deleting a file tree recursively and reading a JSON asset into a typed Gson
 * result; IO failures are logged and give null.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    public static boolean deleteRecursively(File file) {
        // Deletes children depth first and ignores their results; only the result for this file is
        // returned, so false can mean a child remained.
        if (file.isDirectory()) {
            final File[] files = file.listFiles();
            // listFiles returns null on an IO error, and the children are then skipped.
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }


    public static <T> T readJsonAsset(Context context, String filename, TypeToken<T> typeToken) {
        T data = null;
        InputStream in = null;
        InputStreamReader reader = null;
        JsonReader jsonReader = null;
        try {
            in = context.getAssets().open(filename);
            reader = new InputStreamReader(in, "UTF-8");
            jsonReader = new JsonReader(reader);
            // Gson's parse errors are unchecked exceptions and are not caught here; only
            // IOException is.
            data = new Gson().fromJson(jsonReader, typeToken.getType());
        } catch (IOException e) {
            if (Logger.isLoggableLevel(Log.ERROR)) {
                Logger.logError("FileUtils", e);
            }
        } finally {
            // Closes in reverse order of opening; a failure while closing is logged and does not
            // change the returned data.
            try {
                if (jsonReader != null) {
                    jsonReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                if (Logger.isLoggableLevel(Log.ERROR)) {
                    Logger.logError("FileUtils", e);
                }
            }
        }
        return data;
    }

}
