/* Stand-in for the MATLAB Runtime's Java API, running MATLAB code on GNU Octave. */
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/** The folder that CTF archives are extracted to. */
public class MWCtfExtractLocation
{
  /** A cache folder under java.io.tmpdir */
  public static final MWCtfExtractLocation EXTRACT_TO_CACHE =
    new MWCtfExtractLocation(new File(System.getProperty("java.io.tmpdir"), "javabuilder-cache").getPath());

  private final String fDirectory;

  public MWCtfExtractLocation(String directory)
  {
    fDirectory = directory;
  }

  public String getDirectory()
  {
    return fDirectory;
  }
}
