/* Stand-in for the MATLAB Runtime's Java API, running MATLAB code on GNU Octave. */
package com.mathworks.toolbox.javabuilder.pooling;

/** A component interface that can be called remotely. */
public interface Poolable extends java.rmi.Remote
{
}
