/*
 * Runs train.main with generated CSV paths and tree counts, captures what it prints by binding
 * Clojure's output var to a StringWriter for the call, and checks the printed lines: forest size,
 * a score above 0.9, leaf labels, the usage text and inherited Object behaviour.
 */
package calvedor;

import static org.junit.Assert.*;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import java.nio.file.Files;
import org.junit.Test;

public class trainTest {
  // Clojure binds *out* to System.out once, so System.setOut captures nothing.
  static String[] run(String... args) {
    StringWriter out = new StringWriter();
    Var.pushThreadBindings(RT.map(RT.OUT, out));
    try {
      train.main(args);
    } finally {
      Var.popThreadBindings();
    }
    return out.toString().split("\n");
  }

  static String csv(String rows) throws Exception {
    return Files.writeString(Files.createTempFile("data", ".csv"), "x,noise,label\n" + rows).toString();
  }

  @Test public void trainsForest() throws Exception {
    String rows = "";
    // Only x decides the label (below 30 is low); the noise column cycles i*7%11.
    for (int i = 0; i < 60; i++) rows += i + "," + i * 7 % 11 + "," + (i < 30 ? "low" : "high") + "\n";
    String[] lines = run(csv(rows), "50");
    // The first line must read as a Clojure collection holding one entry per requested tree.
    assertEquals(50, RT.count(RT.readString(lines[0])));
    assertTrue(Double.parseDouble(lines[1].split(": ")[1]) > 0.9);
  }

  @Test public void singleLabelTreesAreLeaves() throws Exception {
    assertEquals("[\"a\" \"a\" \"a\"]", run(csv("1,2,a\n3,4,a\n5,6,a\n7,8,a\n9,0,a\n2,4,a\n"), "3")[0]);
  }

  @Test public void usage() {
    assertEquals("usage: calvedor.train DATA.csv [TREES]", run()[0]);
  }

  @Test public void objectFallback() {
    train t = new train();
    assertTrue(t.equals(t));
    // Equality stays identity-based, so two separate instances differ.
    assertFalse(t.equals(new train()));
    assertTrue(t.toString().startsWith("calvedor.train@"));
  }
}
