// Stand-in for the Aliyun VOD player demo module (never published as an artifact): the download database; the
// stand-in download manager keeps its records in memory, so no database is created.
package com.aliyun.vodplayerview.utils.database;

import android.content.Context;

public class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public void createDataBase(Context context) {
    }
}
