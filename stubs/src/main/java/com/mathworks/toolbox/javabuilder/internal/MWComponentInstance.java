/* Stand-in for the MATLAB Runtime's Java API, running MATLAB code on GNU Octave. */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;

/** A component instance that calls its MATLAB functions through its own runtime instance. */
public abstract class MWComponentInstance<T> implements Disposable
{
  protected final MWMCR fMCR;

  protected MWComponentInstance(MWMCR mcr)
  {
    fMCR = mcr;
  }

  public void dispose()
  {
    fMCR.dispose();
  }
}
