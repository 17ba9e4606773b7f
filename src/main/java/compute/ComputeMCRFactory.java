package compute;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * ComputeMCRFactory provides a single method to instantiate the 
 * MATLAB Common Runtime (MCR) instance. The MCR instance allows an 
 * application to run the MATLAB code.
 */
public class ComputeMCRFactory
{    
    
    /** Component's uuid */
    private static final String sComponentId = "compute_C6B3B37FE6D81D77C702D74804687535";
    
    /** Component name */
    private static final String sComponentName = "compute";

    
    /** Default component options: extract to cache, load the CTF from the class loader */
    private static final MWComponentOptions sDefaultComponentOptions = 
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE, 
            new MWCtfClassLoaderSource(ComputeMCRFactory.class)
        );
    
    
    /** Private constructor to prohibit instantiation */
    private ComputeMCRFactory() 
    { 
        // Do nothing 
    }
      
    
    /**
     * Initializes a new instance of the MCR.
     * @param componentOptions Options specific to the component.
     * @return An instance of the MCR.
     * @throws MWException An error has occurred during the function call.
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException 
    {
        // A null options argument throws NullPointerException here. When no CTF source is set, the
        // class-loader source is put on a new options object built from the caller's, so the
        // caller's object is not modified by this method.
        if (null == componentOptions.getCtfSource()) {
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // Every call creates a separate MCR instance for this component name and id. Callers own
        // the returned instance and must dispose it.
        return MWMCR.newInstance(
            componentOptions, 
            ComputeMCRFactory.class, 
            sComponentName, 
            sComponentId,
            new int[]{9,0,1}
        );
    }

    
    /**
     * Initializes a new instance of the MCR with the default options.
     * @return An instance of the MCR.
     * @throws MWException An error has occurred during the function call.
     */
    public static MWMCR newInstance() throws MWException 
    {
        // All default calls share one static options object. The fallback above only changes a new
        // object, never this shared one.
        return newInstance(sDefaultComponentOptions);
    }
}
