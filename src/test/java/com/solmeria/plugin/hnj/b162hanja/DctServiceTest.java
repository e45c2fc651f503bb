package com.solmeria.plugin.hnj.b162hanja;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solmeria.plugin.IDctService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binds DctService as a host does and calls IDctService on the shipped assets. */
@RunWith(RobolectricTestRunner.class)
public class DctServiceTest {

  private static IDctService bind() {
    DctService service = Robolectric.setupService(DctService.class);
    return IDctService.Stub.asInterface(
        service.onBind(new Intent(RuntimeEnvironment.getApplication(), DctService.class)));
  }

  @Test
  public void bindGivesCandidates() throws Exception {
    assertEquals(Arrays.asList("", "", "韓", "漢", "寒"), bind().CandidateList("", "", "한", 3, false));
  }
}
