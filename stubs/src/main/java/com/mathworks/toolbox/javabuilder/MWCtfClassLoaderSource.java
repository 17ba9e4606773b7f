/* Stand-in for the MATLAB Runtime's Java API, running MATLAB code on GNU Octave. */
package com.mathworks.toolbox.javabuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Reads the CTF archive as a resource beside a class. */
public class MWCtfClassLoaderSource extends MWCtfSource
{
  private final Class fClass;

  public MWCtfClassLoaderSource(Class c)
  {
    fClass = c;
  }

  @Override
  public InputStream open(String componentName) throws IOException
  {
    InputStream in = fClass.getResourceAsStream(componentName + ".ctf");
    if (in == null) {
      throw new FileNotFoundException(componentName + ".ctf beside " + fClass.getName());
    }
    return in;
  }
}
