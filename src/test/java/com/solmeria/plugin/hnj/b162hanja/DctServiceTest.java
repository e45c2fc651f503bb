/*
 * Exercises the service through its AIDL proxy on a new instance per bind, asserting whole result
 * lists so that order, the two leading empty strings and length all count.
 */
package com.solmeria.plugin.hnj.b162hanja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.solmeria.plugin.IDctService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binds DctService as a host does and calls IDctService on the shipped assets. */
@RunWith(RobolectricTestRunner.class)
public class DctServiceTest {

  /**
   * The limit of 10 counts only entries after the two empty strings: three single characters, then
   * seven words.
   */
  private static final List<String> HAN_10 =
      Arrays.asList("", "", "韓", "漢", "寒", "韓國", "漢字", "韓國語", "漢方", "漢語", "韓流", "韓國人");

  private static IBinder bindService() {
    Context app = RuntimeEnvironment.getApplication();
    // setupService builds and starts a new service instance each time.
    return Robolectric.setupService(DctService.class).onBind(new Intent(app, DctService.class));
  }

  private static IDctService bind() {
    return IDctService.Stub.asInterface(bindService());
  }

  @Test
  public void bindCopiesAssetsAndCreatesUserFile() {
    assertNotNull(bindService());
    Context app = RuntimeEnvironment.getApplication();
    for (String db : new String[] {"dictc.db", "dctkor.db", "dctkorword.db", "dctCJ.db", "mydb.db"}) {
      assertTrue(db, app.getDatabasePath(db).exists());
    }
  }

  @Test
  public void candidateListGoesThroughEachDictionary() throws Exception {
    assertEquals(HAN_10, bind().CandidateList("", "", "한", 10, false));
  }

  @Test
  public void candidateListRules() throws Exception {
    IDctService dct = bind();
    // Limit 3 stops after the single characters.
    assertEquals(Arrays.asList("", "", "韓", "漢", "寒"), dct.CandidateList("", "", "한", 3, false));
    assertEquals(Arrays.asList("", "", "韓國", "韓國語", "韓國人"), dct.CandidateList("", "", "한국", 10, false));
    // 가 returns words only, three despite limit 10.
    assertEquals(Arrays.asList("", "", "家族", "家具", "家庭"), dct.CandidateList("", "", "가", 10, false));
    // An empty reading gives null, not a list.
    assertNull(dct.CandidateList("", "", "", 10, false));
  }

  @Test
  public void addUsDbListsUserWordsFirstOnceAndKeepsThem() throws Exception {
    IDctService dct = bind();
    // User words lead in the order added, 韓 is not repeated later, and 韓國人 falls past the limit.
    dct.addUsDb("한", "翰", 1, 1);
    dct.addUsDb("한", "韓", 1, 1);
    List<String> expected =
        Arrays.asList("", "", "翰", "韓", "漢", "寒", "韓國", "漢字", "韓國語", "漢方", "漢語", "韓流");
    assertEquals(expected, dct.CandidateList("", "", "한", 10, false));
    // The same list from a new instance shows the words persist.
    assertEquals(expected, bind().CandidateList("", "", "한", 10, false));
  }

  @Test
  public void delUsDbRemovesTheWord() throws Exception {
    IDctService dct = bind();
    dct.addUsDb("한", "翰", 1, 1);
    // delUsDb reports 1, and the list returns to HAN_10.
    assertEquals(1, dct.delUsDb("한", "翰"));
    assertEquals(HAN_10, dct.CandidateList("", "", "한", 10, false));
  }

  @Test
  public void getDscJoinsMeaningsByReading() throws Exception {
    IDctService dct = bind();
    // Several readings are joined with a comma and space.
    assertEquals("즐길 락, 노래 악, 좋아할 요", dct.GetDsc("樂"));
    assertEquals("", dct.GetDsc("家"));
  }

  @Test
  public void getHangulAppliesInitialSoundRuleOnRequest() throws Exception {
    IDctService dct = bind();
    // Mode 1 applies the initial sound rule: 락 becomes 낙, 隆 gives 융, 악 and 요 stay.
    assertEquals(Arrays.asList("락", "악", "요"), dct.GetHangul("樂", 0));
    assertEquals(Arrays.asList("낙", "악", "요"), dct.GetHangul("樂", 1));
    assertEquals(Arrays.asList("융"), dct.GetHangul("隆", 1));
  }

  @Test
  public void getSimFindsEitherForm() throws Exception {
    IDctService dct = bind();
    // The first entry is a flag: 1 when 漢 is given, 2 for 汉, 0 with an empty partner when there is
    // no pair.
    assertEquals(Arrays.asList("1", "汉"), dct.GetSim("漢"));
    assertEquals(Arrays.asList("2", "漢"), dct.GetSim("汉"));
    assertEquals(Arrays.asList("0", ""), dct.GetSim("韓"));
  }

  @Test
  public void getDataGivesTheTenSettings() throws Exception {
    // The whole list is compared, so adding or moving a setting fails.
    assertEquals(Arrays.asList("", "", "#395069", "#FFFFFF", "17", "3",
        "bsbljuqi@tgrpoke'nwdvhfa?mzcx .y,", " -,y;", "9 1 5 +/2 6 0 -%3 7 #,=!4 8 *.  ",
        ";:,.'\"/\\(){}[]<>!@#$%^&_`~?|"), bind().GetData());
  }
}
