/*
 * Tests that ComputeX, run on the packaged archive, squares its input element by element, whether
 * called through main, varargs, array or list slots, or built from a folder or from options. Each
 * test makes its own instances, and the @After hook disposes them all. Failing calls must throw
 * MWException.
 */
package compute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs ComputeX on the real archive and Octave. */
public class ComputeXTest
{
  /**
   * Gives each test a fresh folder, deleted after it, used as an archive folder or an extract
   * location.
   */
  @Rule
  public TemporaryFolder fFolder = new TemporaryFolder();

  @After
  public void disposeAll()
  {
    ComputeX.disposeAllInstances();
  }

  /** Runs main with the arguments, returns what it printed to System.out and System.err. */
  private static String[] runMain(String... args)
  {
    // The streams are saved so that the finally block restores them even when main throws;
    // otherwise later tests would print into these buffers.
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
    // Autoflush makes sure the buffers hold everything main printed by the time they are read.
    System.setOut(new PrintStream(o, true));
    System.setErr(new PrintStream(e, true));
    try {
      ComputeX.main(args);
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return new String[] {o.toString(), e.toString()};
  }

  @Test
  public void mainPrintsSquaresOrTheError()
  {
    String[] printed = runMain("[1 2;3 4]");
    // Whitespace is collapsed so only the values count: [1 2;3 4] squared shows as rows 1 4 and 9
    // 16.
    assertEquals("1 4 9 16", printed[0].trim().replaceAll("\\s+", " "));
    // With two arguments the test expects nothing on standard output and the exception's text on
    // standard error.
    printed = runMain("1", "2");
    assertEquals("", printed[0]);
    assertTrue(printed[1], printed[1].contains("MWException"));
  }

  @Test
  public void computeSquaresAMatrix() throws MWException
  {
    Object[] out = new ComputeX().compute(1, (Object) new double[][] {{1, 2, 3}, {4, 5, 6}});
    assertArrayEquals(new double[][] {{1, 4, 9}, {16, 25, 36}}, (double[][]) out[0]);
  }

  @Test
  public void computeErrorsThrowAndTheInstanceStaysUsable() throws MWException
  {
    ComputeX x = new ComputeX();
    // Each row holds an output count and then the inputs: two outputs, an unsupported object, and
    // no input at all must each fail.
    for (Object[] call : new Object[][] {{2, 3.0}, {1, new Object()}, {1}}) {
      try {
        x.compute((Integer) call[0], Arrays.copyOfRange(call, 1, call.length));
        fail("no MWException for " + Arrays.toString(call));
      } catch (MWException expected) {
      }
    }
    assertEquals(9.0, x.compute(1, 3.0)[0]);
  }

  @Test
  public void computeFillsArraysAndLists() throws MWException
  {
    ComputeX x = new ComputeX();
    Object[] argsOut = new Object[1];
    // A double[] goes in as a one-row matrix, so the result comes back as a 1-by-2 double[][].
    x.compute(argsOut, new Object[] {new double[] {2, -0.5}});
    assertArrayEquals(new double[][] {{4, 0.25}}, (double[][]) argsOut[0]);
    List<Object> lhs = Arrays.asList(new Object[1]);
    x.compute(lhs, Arrays.asList("3"));
    assertEquals(9.0, lhs.get(0));
  }

  @Test
  public void pathConstructorReadsTheArchiveInThatFolder() throws Exception
  {
    File dir = fFolder.newFolder();
    try {
      new ComputeX(dir.getPath());
      fail("no MWException without compute.ctf");
    } catch (MWException expected) {
    }
    Files.copy(ComputeX.class.getResourceAsStream("compute.ctf"), new File(dir, "compute.ctf").toPath());
    assertEquals(16.0, new ComputeX(dir.getPath()).compute(1, 4)[0]);
  }

  @Test
  public void optionsWithoutSourceUseTheJarsArchive() throws Exception
  {
    MWComponentOptions options =
      new MWComponentOptions(new MWCtfExtractLocation(fFolder.getRoot().getPath()), null);
    assertEquals(25.0, new ComputeX(options).compute(1, 5.0)[0]);
    // Checks that the constructor leaves the caller's options unchanged.
    assertNull(options.getCtfSource());
  }

  @Test(expected = MWException.class)
  public void disposeAllInstancesDisposesEach() throws MWException
  {
    ComputeX x = new ComputeX();
    // Disposing every instance before the call is what makes compute throw here.
    ComputeX.disposeAllInstances();
    x.compute(1, 2.0);
  }
}
