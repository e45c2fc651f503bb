/*
 * Runs as a bound Android service that answers dictionary lookups over an IDctService binder. The
 * lookups cover hangul input to hanja candidates, hanja to readings and descriptions, and tra/sim
 * pairs from the CHN table, plus a user word table that callers can add to and delete from. onBind
 * first unpacks gzip-compressed database assets into the app's database folder when their files
 * are missing. It then opens one read handle per database into the fields, and only then returns
 * the binder. The binder's lookup methods all read through those shared handles, and user-table
 * writes close and reopen the user read handle around each change.
 */
package com.solmeria.plugin.hnj.b162hanja;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class DctService extends Service {

  /**
   * Helpers are built with the service as context but open nothing here; each paired handle stays
   * null until onBind assigns it.
   */
  MySQLiteHelpe DBHlpchn = new MySQLiteHelpe(this);  
  SQLiteDatabase rDBchn;        //중국어 DB 
  MySQLiteHelper DBHlp = new MySQLiteHelper(this);  
  SQLiteDatabase rDB;          //한글 DB
  MySQLiteHelper0 DBHlp0 = new MySQLiteHelper0(this);  
  SQLiteDatabase rDB0;          //한글 DB
  MySQLiteHelper1 DBHlp1 = new MySQLiteHelper1(this);  
  /**
   * Opened through MySQLiteHelper1, whose file dctCJ.db is the one onBind unpacks from dctCJ.jpg;
   * CandidateList reads its CKD and JKD tables.
   */
  SQLiteDatabase rDB1;          //일한중 DB
  MySQLiteHelpermy DBHlpmy = new MySQLiteHelpermy(this);  
  SQLiteDatabase rDBmy;         //사용자추가
  
  public DctService() {
  }

  /**
   * Each missing asset is unpacked before any helper opens its database: a helper opening an
   * absent file would create an empty one, which would then pass the exists() check and block the
   * copy on every later bind.
   */
  public IBinder onBind(Intent intent) {
    File f, f1,f4,f5;

    f = getDatabasePath("dictc.db");
    if(!f.exists()) {
      copyDB(f, "dictc.jpg");
    }

    f1 = getDatabasePath("dctkor.db");
    if(!f1.exists()) {
      copyDB(f1, "dctkor.jpg");
    }

    f4 = getDatabasePath("dctkorword.db");
    if(!f4.exists()) {
      copyDB(f4, "dctkorword.jpg");
    }
    
    f5 = getDatabasePath("dctCJ.db");
    if(!f5.exists()) {
      copyDB(f5, "dctCJ.jpg");
    }
    // f is reused here; when mydb.db is absent, opening it writable creates the file, and the mydb
    // table is then created on it.
    f = getDatabasePath("mydb.db");
    if(!f.exists()) {
      SQLiteDatabase wDb = DBHlpmy.getWritableDatabase();
      wDb.execSQL("create table mydb(kana text not null, kanji text not null);"); 
    }    
    
    //처음 불러올 때 DB 읽기
    rDBchn = DBHlpchn.getReadableDatabase();
    rDB = DBHlp.getReadableDatabase(); 
    rDB0 = DBHlp0.getReadableDatabase(); 
    rDB1 = DBHlp1.getReadableDatabase(); 
    rDBmy = DBHlpmy.getReadableDatabase();
    
    return myBinder;
  }

  /**
   * Binder handed out by onBind; its lookup methods all read through the field handles opened
   * there.
   */
  private final IDctService.Stub myBinder = new IDctService.Stub() {

    public void sendKeys(final String keys) {
    }

    // Builds hanja candidates for Kana. The list opens with two empty strings, so candidates begin
    // at index 2 and the list is capped at Count+2 entries. Sources are tried in order until the
    // list is full: user words with exactly this kana, KOR in rDB by prefix ranked by freq, KOR in
    // rDB0 by prefix, then the CKD/JKD tables in rDB1.
    public List<String> CandidateList(String keyString, String JKeyString, String Kana, int Count, boolean cj) {

      String ckdQuery, jkdQuery, fk, fj0;
      char cChar;
      // Empty Kana returns null rather than a list, and a null Kana throws NullPointerException
      // here.
      if (Kana.equals("")) return null;
      List<String> sList = new ArrayList<String>();
      sList.add("");
      sList.add("");
      
      // Kana is bound as a parameter while Count is pasted into the SQL; with limit Count, user
      // words alone can fill the list to exactly Count+2, so they are added without a cap check.
      Cursor c2 = rDBmy.rawQuery("select distinct kanji from mydb where kana = ?  limit " + Count, new String[] { Kana });
      
      int c2Num = c2.getCount();
      if(c2Num > 0) {
        c2.moveToFirst();
        sList.add(c2.getString(0));
        while(c2.moveToNext()) { 
          sList.add(c2.getString(0));
        }
      }
      
      c2.close();
      
      if(Kana.length() <2) {
        
        // Only a one-character Kana reaches this freq-ranked prefix query, since an empty one was
        // rejected above.
        Cursor c3 = rDB.rawQuery("select distinct hanja from KOR where hangul like ? order by freq limit " + Count, new String[] { Kana + "%" });
        if(c3.getCount() > 0) {
          c3.moveToFirst();
          do { 
            // The duplicate check runs only when user words were added, since otherwise the list
            // holds just the two blanks; continue in a do-while still runs moveToNext, so a
            // skipped row advances the cursor.
            if(c2Num >0 && sList.contains(c3.getString(0))) continue;
            // Checked before adding, so the list stops at exactly Count+2.
            if(sList.size() >= Count+2) break;
            sList.add(c3.getString(0));
          } while(c3.moveToNext());
        }
        
        c3.close();
        
      }
      
      if(sList.size() < Count+2) {
       
        // Reuses c2 for the unranked prefix query on rDB0; this step runs for any Kana length
        // while room is left.
        c2 = rDB0.rawQuery("select distinct hanja from KOR where hangul like ? limit " + Count, new String[] { Kana + "%" });
        if(c2.getCount() > 0) {
          c2.moveToFirst();
          do {
            if(sList.contains(c2.getString(0))) continue;
            if(sList.size() >= Count+2) break;
            sList.add(c2.getString(0));
          } while(c2.moveToNext());
        }
        
        c2.close();
        
      }

 
      if(sList.size() < Count+2) {
   
        // 첫 글자에 따라 나뉜 CKD/JKD 테이블 선택
        cChar = Kana.charAt(0);
        // The first character picks one of ten CKD tables; e.g. '사' is past '민' but not past '사',
        // so fk = 3. A first character below '가' fails the first test and lands in 1, and anything
        // after '파' lands in 9.
        fk = "8";
        if      (cChar >= '가' && cChar <= '괴') fk = "0";
        else if (cChar <= '답') fk = "1";
        else if (cChar <= '민') fk = "2";
        else if (cChar <= '사') fk = "3";
        else if (cChar <= '시') fk = "4";
        else if (cChar <= '옹') fk = "5";
        else if (cChar <= '자') fk = "6";
        else if (cChar <= '중') fk = "7";
        else if (cChar <= '파') fk = "8";
        else                    fk = "9";
        
        // A separate split picks the JKD table: '사' is past '배' and not past '섛', so fj0 = 3.
        // Characters after '진' up to '팋' match no branch and keep 8.
        fj0 = "8";
        if      (cChar >= '가' && cChar <= '굫') fj0 = "0";
        else if (cChar <= '대') fj0 = "1";
        else if (cChar <= '배') fj0 = "2";
        else if (cChar <= '섛') fj0 = "3";
        else if (cChar <= '악') fj0 = "4";
        else if (cChar <= '유') fj0 = "5";
        else if (cChar <= '젃') fj0 = "6";
        else if (cChar <= '진') fj0 = "7";
        else if (cChar >  '팋') fj0 = "9";
        
        // Both halves select the same hanja, f1, f2, f3 columns so they can be joined by union,
        // which also drops rows present in both tables.
        ckdQuery = "select hanja, f1, f2, f3 from CKD"+ fk + " where hangul like ?";        
        jkdQuery = "select hanja, f1, f2, f3 from JKD"+ fj0 + " where hangul like ?"; 
        ckdQuery += " union "+jkdQuery;
        
        // Ranks two-character hanja first, three-character next and all others last, then by f1,
        // f2, f3; both placeholders get the same Kana prefix.
        c2 = rDB1.rawQuery("select distinct hanja, f1, f2, f3 from (" + ckdQuery + ") order by (case length(hanja) when "+
              " 2 then 1 when 3 then 2 else 3 end), f1, f2, f3 limit " + Count, new String[] { Kana + "%", Kana + "%" });
        
        if(c2.getCount() > 0) {
          c2.moveToFirst();
          do { 
            // Rows already listed are passed over without ending the loop; only a full list stops
            // it.
            if (!sList.contains(c2.getString(0))) {
              if(sList.size() >= Count+2) break;
              sList.add(c2.getString(0));
            }
          } while(c2.moveToNext());
        } 
        
        
        c2.close();
     
        
      }
      
      // Past the empty-Kana check, the list is never null and holds at least the two blanks.
      return sList;
   

    }
    
    // Joins the dsc of every KOR row in rDB whose hanja equals keyString, in hangul order,
    // separated by ", "; rows "a" and "b" give "a, b", and no match gives "". String.valueOf turns
    // a null key into the text "null".
    public String GetDsc(final String keyString) throws RemoteException {
      
      Cursor c2 = rDB.rawQuery("select hangul, dsc from KOR where hanja = ? order by hangul" , new String[] { String.valueOf(keyString) });
      String tRes = "";      
      int c2Num = c2.getCount();      
      if(c2Num > 0) {
        c2.moveToFirst();
        // c2Num is reused as a row counter so only the first dsc goes in without a separator.
        c2Num = 0;
        do {
          c2Num++;
          if (c2Num == 1) {
            tRes += c2.getString(1);
          } else {
            tRes += (", " + c2.getString(1));
          }       
        }   while(c2.moveToNext());         
      }
      c2.close();
      return tRes;
    }    

    // Inserts one (kana, kanji) row into the user table through a separate write handle, with the
    // read handle closed for the duration.
    public void addUsDb(String MB, String MK, int mbLen, int mbCou) throws RemoteException {
      
      rDBmy.close();
      SQLiteDatabase wDb = DBHlpmy.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("kana", MB);
      values.put("kanji", MK);
      wDb.insert("mydb", null, values);
      wDb.close();

      // Must follow wDb.close(): the read handle closed above has to be reopened before
      // CandidateList queries it again.
      rDBmy = DBHlpmy.getReadableDatabase();      
    
    }       
    
    // Removes every row matching both kana and kanji, with the same close and reopen order as
    // addUsDb; it returns 1 whether or not any row matched.
    public int delUsDb(String MB, String MK) throws RemoteException {
      
      rDBmy.close();
      SQLiteDatabase wDb = DBHlpmy.getWritableDatabase();
      wDb.execSQL("delete from mydb where kana = ? and kanji = ?", new Object[] { String.valueOf(MB), String.valueOf(MK) });
      wDb.close();

      rDBmy = DBHlpmy.getReadableDatabase();
      
      return 1;
    }    
    
    // Lists every hangul reading stored for the hanja keyString, in the order the query yields
    // them.
    public List<String> GetHangul(final String keyString, int cj_up) throws RemoteException {
      
      String tmpStr;
      List<String> sList = new ArrayList<String>();
      Cursor c2 = rDB.rawQuery("select hangul from KOR where hanja = ?" , new String[] { String.valueOf(keyString) });
      if(c2.getCount() > 0) {
        c2.moveToFirst();
        do {
          tmpStr = c2.getString(0);
          // 두음법칙 적용
          if (cj_up == 1) {
            // Only cj_up == 1 rewrites, and only a reading equal to one of these whole syllables;
            // e.g. "리" becomes "이" and "라" becomes "나", while a longer reading passes through
            // unchanged.
            if (tmpStr.equals("녀"))      tmpStr = "여";
            else if (tmpStr.equals("녁")) tmpStr = "역";
            else if (tmpStr.equals("년")) tmpStr = "연";
            else if (tmpStr.equals("녈")) tmpStr = "열";
            else if (tmpStr.equals("념")) tmpStr = "염";
            else if (tmpStr.equals("녑")) tmpStr = "엽";
            else if (tmpStr.equals("녕")) tmpStr = "영";
            else if (tmpStr.equals("녜")) tmpStr = "예";
            else if (tmpStr.equals("뇨")) tmpStr = "요";
            else if (tmpStr.equals("뉴")) tmpStr = "유";
            else if (tmpStr.equals("뉵")) tmpStr = "육";
            else if (tmpStr.equals("니")) tmpStr = "이";
            else if (tmpStr.equals("닉")) tmpStr = "익";
            else if (tmpStr.equals("닐")) tmpStr = "일";
            else if (tmpStr.equals("라")) tmpStr = "나";
            else if (tmpStr.equals("락")) tmpStr = "낙";
            else if (tmpStr.equals("란")) tmpStr = "난";
            else if (tmpStr.equals("랄")) tmpStr = "날";
            else if (tmpStr.equals("람")) tmpStr = "남";
            else if (tmpStr.equals("랍")) tmpStr = "납";
            else if (tmpStr.equals("랑")) tmpStr = "낭";
            else if (tmpStr.equals("래")) tmpStr = "내";
            else if (tmpStr.equals("랭")) tmpStr = "냉";
            else if (tmpStr.equals("략")) tmpStr = "약";
            else if (tmpStr.equals("량")) tmpStr = "양";
            else if (tmpStr.equals("레")) tmpStr = "네";
            else if (tmpStr.equals("려")) tmpStr = "여";
            else if (tmpStr.equals("력")) tmpStr = "역";
            else if (tmpStr.equals("련")) tmpStr = "연";
            else if (tmpStr.equals("렬")) tmpStr = "열";
            else if (tmpStr.equals("렴")) tmpStr = "염";
            else if (tmpStr.equals("렵")) tmpStr = "엽";
            else if (tmpStr.equals("령")) tmpStr = "영";
            else if (tmpStr.equals("례")) tmpStr = "예";
            else if (tmpStr.equals("로")) tmpStr = "노";
            else if (tmpStr.equals("록")) tmpStr = "녹";
            else if (tmpStr.equals("론")) tmpStr = "논";
            else if (tmpStr.equals("롱")) tmpStr = "농";
            else if (tmpStr.equals("뢰")) tmpStr = "뇌";
            else if (tmpStr.equals("료")) tmpStr = "요";
            else if (tmpStr.equals("룡")) tmpStr = "용";
            else if (tmpStr.equals("루")) tmpStr = "누";
            else if (tmpStr.equals("뤼")) tmpStr = "뉘";
            else if (tmpStr.equals("류")) tmpStr = "유";
            else if (tmpStr.equals("륙")) tmpStr = "육";
            else if (tmpStr.equals("륜")) tmpStr = "윤";
            else if (tmpStr.equals("률")) tmpStr = "율";
            else if (tmpStr.equals("륭")) tmpStr = "융";
            else if (tmpStr.equals("륵")) tmpStr = "늑";
            else if (tmpStr.equals("름")) tmpStr = "늠";
            else if (tmpStr.equals("릉")) tmpStr = "능";
            else if (tmpStr.equals("리")) tmpStr = "이";
            else if (tmpStr.equals("린")) tmpStr = "인";
            else if (tmpStr.equals("림")) tmpStr = "임";
            else if (tmpStr.equals("립")) tmpStr = "입";
          }  

          sList.add(tmpStr);
        
        } while(c2.moveToNext()); 
      }
      
      c2.close();
      return sList;
    }

    // Returns a two-entry list of a code and a value: "1" with the sim value when keyString is
    // found in the tra column, else "2" with the tra value when it is found in sim, else "0" and
    // "". Only the first matching row is read.
    public List<String> GetSim(final String keyString) throws RemoteException {

      List<String> sList = new ArrayList<String>();
      Cursor c2 = rDBchn.rawQuery("select sim from CHN where tra = ?", new String[] { String.valueOf(keyString) });
      if(c2.getCount() > 0) {
        c2.moveToFirst();        
        sList.add("1");
        sList.add(c2.getString(0));  
      } else {
        // The first cursor is closed before c2 is reassigned; the close below then handles
        // whichever cursor is current.
        c2.close();
        c2 = rDBchn.rawQuery("select tra from CHN where sim = ?", new String[] { String.valueOf(keyString) });
        if(c2.getCount() > 0) {
          c2.moveToFirst();
          sList.add("2");
          sList.add(c2.getString(0));  
        } else {
          sList.add("0");
          sList.add("");
        }       
      }
      
      c2.close();
      
      return sList;
    }     

    
    // Returns ten fixed strings in a fixed order, in a new list on each call.
    public List<String> GetData() throws RemoteException{
      
      List<String> sList = new ArrayList<String>();
      sList.add("");
      sList.add("");
      sList.add("#395069");
      sList.add("#FFFFFF");
      sList.add("17");
      sList.add("3");
      sList.add("bsbljuqi@tgrpoke'nwdvhfa?mzcx .y,");
      sList.add(" -,y;");
      sList.add("9 1 5 +/2 6 0 -%3 7 #,=!4 8 *.  ");
      sList.add(";:,.'\"/\\(){}[]<>!@#$%^&_`~?|");      

      return sList;
    }
 
  }; 

  /**
   * Gunzips the asset fname into f. Returns at once if f already exists; a failed copy leaves no f.
   */
  private void copyDB(File f, String fname) {
    int ncount = -1;
    if(f.exists()) return;

    File pDir = f.getParentFile();
    // A plain file sitting where the database folder should be is removed so mkdirs can create the
    // directory.
    if(!pDir.isDirectory()) pDir.delete();
    if(! pDir.exists()) pDir.mkdirs();
    GZIPInputStream gZipIn = null;
    InputStream is = null;
    BufferedInputStream is1 = null;
    try {
      is = this.getResources().getAssets().open(fname);
      is1 = new BufferedInputStream(is);
      gZipIn = new GZIPInputStream(is1);
    } catch(IOException e) {}
    // An asset open failure above was swallowed, leaving gZipIn null; the first read then throws
    // NullPointerException, which the RuntimeException catch handles like any other copy failure.
    try {
      // Creating the stream creates f, so from here on a failure has to delete it.
      FileOutputStream fos = new FileOutputStream(f);
      // Decompressed bytes are copied 1024 at a time until read returns -1 at the end of the gzip
      // stream.
      byte[] buffer = new byte[1024];
      while((ncount = gZipIn.read(buffer))>0) fos.write(buffer, 0, ncount);
      fos.flush();
      fos.close();
      gZipIn.close();
      is1.close();
      is.close();

    } catch(IOException | RuntimeException e) {
      // A partial file would pass the exists() checks of later binds, so it goes, and the bind
      // fails rather than open it.
      f.delete();
      throw new IllegalStateException("copy of " + fname + " failed", e);
    }
  }
}
