/* Stand-in for the MATLAB Runtime's Java API, running MATLAB code on GNU Octave. */
package com.mathworks.toolbox.javabuilder;

import java.io.IOException;
import java.io.InputStream;

/** Where a component's CTF archive, <code>&lt;component name&gt;.ctf</code>, is read from. */
public abstract class MWCtfSource
{
  /** Opens the archive of the named component. */
  public abstract InputStream open(String componentName) throws IOException;
}
