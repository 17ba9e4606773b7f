/* Stand-in for the MATLAB Runtime's Java API, running MATLAB code on GNU Octave. */
package com.mathworks.toolbox.javabuilder;

/** An error in the runtime or in the MATLAB code, with its message. */
public class MWException extends Exception
{
  public MWException(String message)
  {
    super(message);
  }
}
