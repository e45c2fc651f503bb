/*
 * Binds SQLiteOpenHelper to mydb.db at version 1, leaving all table work to outside code, so both
 * callbacks run without touching the file.
 */
package com.solmeria.plugin.hnj.b162hanja;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens mydb.db, the user's own words. DctService creates its mydb table when the file is first
 * made, so onCreate adds nothing.
 */
public class MySQLiteHelpermy extends SQLiteOpenHelper {

  public static final String DB_NAME = "mydb.db";
  private static final int DB_VERSION = 1;

  public MySQLiteHelpermy(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
  }

  /**
   * A higher DB_VERSION would reach this and change nothing but the stored version.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int a, int b) {
  }

}
