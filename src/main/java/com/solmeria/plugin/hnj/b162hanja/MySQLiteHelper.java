/*
 * Gives the service a SQLiteOpenHelper for dctkor.db in the app's database directory, opened at
 * version 1 with no schema work of its own.
 */
package com.solmeria.plugin.hnj.b162hanja;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens dctkor.db (KOR: one-syllable readings), which DctService copies from assets before first
 * use, so onCreate adds nothing.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

  public static final String DB_NAME = "dctkor.db";
  private static final int DB_VERSION = 1;

  public MySQLiteHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
  }

  /**
   * Raising DB_VERSION would only restamp the stored version and leave the tables untouched.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int a, int b) {
  }

}
