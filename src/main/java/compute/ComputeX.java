package compute;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The ComputeX class provides a Java interface to the compiled MATLAB
 * function <code>compute</code>.
 * The {@link #dispose} method <b>must</b> be called on a
 * <code>ComputeX</code> instance when it is no longer needed to ensure
 * that native resources allocated by this class are properly freed.
 * (Failure to call dispose() may result in some resources not being
 * freed promptly.)
 */
public class ComputeX
  extends MWComponentInstance<ComputeX>
{
  /**
   * Tracks all live instances of this class so that
   * {@link #disposeAllInstances} can dispose them.
   */
  private static final Set<Disposable> sInstances = new HashSet<Disposable>();

  /** Signature of the compute function */
  private static final MWFunctionSignature sComputeSignature =
    new MWFunctionSignature(/* max outputs = */ 1,
                            /* has varargout = */ false,
                            /* function name = */ "compute",
                            /* max inputs = */ 1,
                            /* has varargin = */ false);

  /**
   * Internal ComputeX instance constructor
   * 
   * @param mcr
   *          MCR to use for the new instance
   * @throws MWException
   *           An error has occurred during the function call
   */
  private ComputeX(MWMCR mcr)
    throws MWException
  {
    // The instance is registered only after super(mcr) returns. If it throws, nothing is added to
    // sInstances.
    super(mcr);
    // add this to sInstances
    synchronized(ComputeX.class) {
      sInstances.add(this);
    }
  }

  /**
   * Constructs a new instance of the <code>ComputeX</code> class.
   */
  public ComputeX()
    throws MWException
  {
    // Each ComputeX instance gets its own MCR from the factory.
    this(ComputeMCRFactory.newInstance());
  }

  private static MWComponentOptions getPathToComponentOptions(String path)
  {
    // The same path serves as the extraction location and as the directory the CTF is read from.
    return new MWComponentOptions(new MWCtfExtractLocation(path),
                                  new MWCtfDirectorySource(path));
  }
  
  /**
   * Constructs a new instance of the <code>ComputeX</code> class. Use this
   * constructor to specify the path where the CTF archive should be extracted
   * to.
   * 
   * @param pathToCTF
   *          Path to CTF archive
   */
  public ComputeX(String pathToCTF)
    throws MWException
  {
    this(ComputeMCRFactory.newInstance(getPathToComponentOptions(pathToCTF)));
  }
  
  /**
   * Constructs a new instance of the <code>ComputeX</code> class. Use this
   * constructor to specify the options required to instantiate this component.
   * 
   * @param options
   *          Options specific to the component.
   */
  public ComputeX(MWComponentOptions options)
    throws MWException
  {
    this(ComputeMCRFactory.newInstance(options));
  }
  
  /** Frees native resources associated with this object */
  @Override
  public void dispose()
  {
    try {
      // The finally block removes the instance from sInstances even if super.dispose() throws.
      // This keeps disposeAllInstances from disposing it again.
      super.dispose();
    } finally {
      synchronized(ComputeX.class) {
        sInstances.remove(this);
      }
    }
  }
  
  /**
   * Runs the compiled MATLAB function <code>compute</code> as a standalone
   * program; errors are printed to standard error.
   * 
   * @param args
   *          Command-line arguments passed to the MATLAB code
   */
  public static void main(String[] args)
  {
    try {
      // This MCR is local to main and is never added to sInstances.
      MWMCR mcr = ComputeMCRFactory.newInstance();
      mcr.runMain(sComputeSignature, args);
      mcr.dispose();
      
    } catch(Throwable t) {
      // Any Throwable, including Errors, is printed and main returns normally instead of
      // rethrowing.
      t.printStackTrace();
    }
  }
  
  /**
   * Disposes all live instances of this class
   */
  public static void disposeAllInstances()
  {
    synchronized(ComputeX.class) {
      // iterate over a copy, since dispose() removes the instance from sInstances
      for (Disposable i : new HashSet<Disposable>(sInstances)) i.dispose();
      // Each dispose() already removed its own entry, so this only drops entries left behind.
      sInstances.clear();
    }
  }

  /**
   * Provides the interface for calling the <code>compute</code> MATLAB
   * function where the first argument, a list of <code>Object</code>s,
   * contains the outputs of the MATLAB function. The sizes of these
   * outputs must be known before making this call, and the sizes must match
   * those expected by the MATLAB code. The second input argument is the
   * list containing the input parameters required by the MATLAB code. The
   * input parameters must match the type and shape expected by the MATLAB
   * code.
   * 
   * @param lhs
   *          List in which to place output.
   * @param rhs
   *          List containing input parameters.
   * 
   * @throws MWException
   *           An error has occurred during the function call.
   */
  public void compute(List lhs, List rhs)
    throws MWException
  {
    // Outputs are written into lhs in place, so lhs must hold the expected number of slots.
    fMCR.invoke(lhs, rhs, sComputeSignature);
  }

  /**
   * Provides the standard interface for calling the <code>compute</code>
   * MATLAB function with 1 input argument. Input arguments are passed as an
   * Array of <code>Object</code>s. Output arguments are placed in the given
   * array of <code>Object</code>s.
   * 
   * @param argsOut
   *          Array in which to place output.
   * @param argsIn
   *          Array containing input parameters.
   * 
   * @throws MWException
   *           An error has occurred during the function call.
   */
  public void compute(Object[] argsOut, Object[] argsIn)
    throws MWException
  {
    // Arrays.asList wraps the arrays without copying, so outputs written to the list land directly
    // in argsOut.
    fMCR.invoke(Arrays.asList(argsOut),
                Arrays.asList(argsIn),
                sComputeSignature);
  }

  /**
   * Provides the standard interface for calling the <code>compute</code>
   * MATLAB function with 1 input argument. Input arguments are passed as an
   * array of <code>Object</code>s. Output arguments are returned as an
   * array of <code>Object</code>s.
   * 
   * @param nArgsOut
   *          The number of output arguments to return.
   * @param argsIn
   *          Input parameters.
   * 
   * @return Array of output arguments.
   * 
   * @throws MWException
   *           An error has occurred during the function call.
   */
  public Object[] compute(int nArgsOut, Object... argsIn)
    throws MWException
  {
    // nArgsOut sets the output array size; a negative value throws NegativeArraySizeException. The
    // signature allows at most 1 output.
    Object[] argsOut = new Object[nArgsOut];
    fMCR.invoke(Arrays.asList(argsOut),
                MWMCR.getRhsCompat(argsIn, sComputeSignature),
                sComputeSignature);
    // This is the same array the list wrapped, now filled by invoke.
    return argsOut;
  }
}
