/* Stand-in for the MATLAB Runtime's Java API, running MATLAB code on GNU Octave. */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One runtime instance: an <code>octave-cli</code> process with the component's extracted
 * MATLAB code on its path. Each call is sent as code; the answer comes back as lines that start
 * with \001 (outputs and errors as numbers, then a lone \001); other lines are what the code displays.
 */
public class MWMCR
{
  /** Sends each output, or the error, back as a line of numbers */
  private static final String sReply =
    "for i = 1:numel(o), v = o{i};"
    + " if ischar(v), printf(\"\\001S\"); v = double(v);"
    + " elseif isnumeric(v), printf(\"\\001N %d %d\", rows(v), columns(v)); v = v.';"
    + " else, error(\"unsupported output type: %s\", class(v)); end;"
    + " printf(\" %.17g\", v); printf(\"\\n\"); end\n"
    + "catch err\nprintf(\"\\001E\"); printf(\" %d\", double(err.message)); printf(\"\\n\");\n"
    + "end\nprintf(\"\\001\\n\"); fflush(stdout);\n";

  /** Folders this JVM has extracted an archive to; live instances may be reading them */
  private static final Set<File> sExtracted = new HashSet<File>();

  private final Writer fIn;
  private final BufferedReader fOut;

  private MWMCR(File dir) throws IOException, MWException
  {
    Process octave = new ProcessBuilder("octave-cli", "--quiet", "--norc", "--path", dir.getPath())
      .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    fIn = new OutputStreamWriter(octave.getOutputStream());
    fOut = new BufferedReader(new InputStreamReader(octave.getInputStream()));
    run("o = {};");
  }

  /** Extracts the component's archive and starts a runtime instance for it. */
  public static MWMCR newInstance(MWComponentOptions options, Class c, String name, String id,
                                  int[] version) throws MWException
  {
    File dir = new File(options.getExtractLocation().getDirectory(), id);
    try {
      synchronized(MWMCR.class) {
        if (!sExtracted.contains(dir)) {
          extract(options.getCtfSource().open(name), dir);
          sExtracted.add(dir);
        }
      }
      return new MWMCR(dir);
    } catch (IOException e) {
      throw new MWException("Cannot start the runtime for " + name + ": " + e);
    }
  }

  private static void extract(InputStream ctf, File dir) throws IOException
  {
    try (ZipInputStream zip = new ZipInputStream(ctf)) {
      for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
        File f = new File(dir, e.getName());
        f.getParentFile().mkdirs();
        if (!e.isDirectory()) {
          Files.copy(zip, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /** Runs the function with no outputs and the arguments as text, as a standalone program. */
  public void runMain(MWFunctionSignature signature, String[] args) throws MWException
  {
    invoke(new ArrayList<Object>(), Arrays.asList((Object[]) args), signature);
  }

  public static List getRhsCompat(Object[] args, MWFunctionSignature signature)
  {
    return Arrays.asList(args);
  }

  /** Calls the function with the inputs in rhs, and sets its outputs into the slots of lhs. */
  public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
  {
    if (!signature.fHasVarargin && rhs.size() > signature.fMaxInputs) {
      throw new MWException("Too many input arguments for " + signature.fName);
    }
    if (!signature.fHasVarargout && lhs.size() > signature.fMaxOutputs) {
      throw new MWException("Too many output arguments for " + signature.fName);
    }
    StringBuilder code = new StringBuilder("o = cell(1, " + lhs.size() + ");");
    code.append(lhs.isEmpty() ? "" : " [o{:}] = ").append(signature.fName).append('(');
    for (int i = 0; i < rhs.size(); i++) {
      code.append(i == 0 ? "" : ", ").append(toOctave(rhs.get(i)));
    }
    List<Object> outputs = run(code.append(");\n").toString());
    for (int i = 0; i < outputs.size(); i++) {
      lhs.set(i, outputs.get(i));
    }
  }

  /** Ends the Octave process: closing its input lets it exit. */
  public synchronized void dispose()
  {
    try {
      fIn.close();
    } catch (IOException e) {
      // the process has ended already
    }
  }

  /** Runs the code in Octave, prints what it displays and returns its outputs. */
  private synchronized List<Object> run(String code) throws MWException
  {
    List<Object> outputs = new ArrayList<Object>();
    String error = null;
    try {
      fIn.write("try\n" + code + sReply);
      fIn.flush();
      for (String line; !"\001".equals(line = fOut.readLine()); ) {
        if (line == null) {
          throw new MWException("The Octave process has ended");
        }
        if (!line.startsWith("\001")) {
          System.out.println(line);
          continue;
        }
        String[] words = line.substring(2).trim().split(" ");
        if (line.charAt(1) == 'N') {
          int rows = Integer.parseInt(words[0]), cols = Integer.parseInt(words[1]);
          double[][] m = new double[rows][cols];
          for (int k = 0; k < rows * cols; k++) {
            m[k / cols][k % cols] = Double.parseDouble(words[k + 2].replace("Inf", "Infinity"));
          }
          outputs.add(rows * cols == 1 ? (Object) m[0][0] : m);
          continue;
        }
        StringBuilder text = new StringBuilder();
        for (String w : words) {
          text.append(w.isEmpty() ? "" : String.valueOf((char) Integer.parseInt(w)));
        }
        if (line.charAt(1) == 'E') {
          error = text.toString();
        } else {
          outputs.add(text.toString());
        }
      }
    } catch (IOException e) {
      throw new MWException("Cannot call Octave: " + e.getMessage());
    }
    if (error != null) {
      throw new MWException(error);
    }
    return outputs;
  }

  /** Writes an input as Octave code. */
  private static String toOctave(Object a) throws MWException
  {
    if (a instanceof Number) {
      return String.valueOf(((Number) a).doubleValue()).replace("Infinity", "Inf");
    }
    if (a instanceof String) {
      StringBuilder s = new StringBuilder("char([");
      for (char ch : ((String) a).toCharArray()) {
        s.append(' ').append((int) ch);
      }
      return s.append("])").toString();
    }
    if (a instanceof double[]) {
      a = new double[][] {(double[]) a};
    }
    if (a instanceof double[][]) {
      StringBuilder s = new StringBuilder("[");
      for (double[] row : (double[][]) a) {
        for (double d : row) {
          s.append(toOctave(d)).append(' ');
        }
        s.append(';');
      }
      return s.append(']').toString();
    }
    throw new MWException("Unsupported input type: " + (a == null ? "null" : a.getClass().getName()));
  }
}
