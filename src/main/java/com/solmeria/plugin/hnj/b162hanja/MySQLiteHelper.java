package com.solmeria.plugin.hnj.b162hanja;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens dctkor.db (KOR: one-syllable readings), which DctService copies from assets before first
 * use. onCreate runs only for a missing or new file and adds just the comments table.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

  public static final String TABLE_COMMENTS = "comments";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_COMMENT = "comment";

  public static final String DB_NAME = "dctkor.db";
  private static final int DB_VERSION = 1;
  private static final String DATABASE_CREATE = "create table " + TABLE_COMMENTS + "(" + COLUMN_ID
      + " integer primary key autoincrement, " + COLUMN_COMMENT + " text not null);";

  public MySQLiteHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int a, int b) {
  }

}
