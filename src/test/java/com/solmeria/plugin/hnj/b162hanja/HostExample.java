/*
 * Drives the service by reflection: each call string is split, matched to an IDctService method,
 * its arguments converted from text, and the result printed.
 */
package com.solmeria.plugin.hnj.b162hanja;

import android.content.Intent;
import android.os.IBinder;

import com.solmeria.plugin.IDctService;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the host keyboard app, which can't be had here: Robolectric hosts DctService, this
 * binds it once and makes the calls given in -Dcalls, e.g.
 * mvn -q test -Dtest=HostExample '-Dcalls=addUsDb,한,翰,1,1;CandidateList,,,한,10,false;GetSim,漢'
 * Calls are separated by ';', a name and its arguments by ','. Each prints NAME(ARGS) = RESULT.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

  @Test
  public void run() throws Exception {
    DctService service = Robolectric.setupService(DctService.class);
    IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), DctService.class));
    IDctService dct = IDctService.Stub.asInterface(binder);
    // With no -Dcalls the default is empty, so nothing runs and the test passes.
    for (String call : System.getProperty("calls", "").split(";")) {
      if (call.isEmpty()) continue;
      // Limit -1 keeps trailing empty fields, so an empty last argument is not dropped.
      String[] parts = call.split(",", -1);
      String[] args = Arrays.copyOfRange(parts, 1, parts.length);
      Method method = null;
      for (Method m : IDctService.class.getMethods()) {
        // Matches by name and argument count only; among overloads of equal count the last one
        // found wins.
        if (m.getName().equals(parts[0]) && m.getParameterCount() == args.length) method = m;
      }
      if (method == null) throw new IllegalArgumentException("no call " + parts[0] + " with " + args.length + " arguments");
      Object[] values = new Object[args.length];
      Class<?>[] types = method.getParameterTypes();
      for (int i = 0; i < args.length; i++) {
        // parseInt throws on non-numeric text; parseBoolean yields false for anything but true,
        // ignoring case.
        if (types[i] == int.class) values[i] = Integer.parseInt(args[i]);
        else if (types[i] == boolean.class) values[i] = Boolean.parseBoolean(args[i]);
        else values[i] = args[i];
      }
      // String concatenation prints a null result as null.
      System.out.println(parts[0] + "(" + String.join(",", args) + ") = " + method.invoke(dct, values));
    }
  }
}
