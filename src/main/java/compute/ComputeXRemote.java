package compute;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The ComputeXRemote interface is the Remote version
 * of the interface containing only the MATLAB function
 * signatures for the deployed MATLAB code.  
 */
public interface ComputeXRemote extends Poolable
{
/**
* Invokes the compiled MATLAB code <code>compute</code>.
*
* @param number_of_output_arguments
*                           The number of output arguments to return following the
*                           execution of the MATLAB code, starting with output argument 1.
* @param arguments_in
*          Array containing input parameters.
*
* @return An object or array of objects. You can determine the true
*         type and size of the return value using the constructor for
*         MWNumericArray, or the <code>Array.getDimensions()</code>
*         method.
*/
  Object[] compute(int number_of_output_arguments, Object... arguments_in)
    throws RemoteException;

/** Frees native resources associated with the remote server object */
  void dispose() throws RemoteException;
}
