import com.mathworks.toolbox.javabuilder.MWException;

import compute.ComputeX;
import compute.ComputeXRemote;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Serves a ComputeX over RMI as a ComputeXRemote, then calls it as a client would:
 * prints compute(1, x) for each argument x.
 * Run after the build: java -cp target/compute-1.0.jar examples/RemoteCompute.java 3 4.5
 */
public class RemoteCompute
{
  /** Hands the remote calls on to the component */
  static class Server implements ComputeXRemote
  {
    private final ComputeX fComponent;

    Server(ComputeX component)
    {
      fComponent = component;
    }

    public Object[] compute(int nArgsOut, Object... argsIn) throws RemoteException
    {
      try {
        return fComponent.compute(nArgsOut, argsIn);
      } catch (MWException e) {
        throw new RemoteException(e.getMessage(), e);
      }
    }

    public void dispose()
    {
      fComponent.dispose();
    }
  }

  public static void main(String[] args) throws Exception
  {
    System.setProperty("java.rmi.server.hostname", "localhost");
    Registry registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
    Server server = new Server(new ComputeX());
    registry.rebind("ComputeX", UnicastRemoteObject.exportObject(server, 0));

    ComputeXRemote remote = (ComputeXRemote)
      LocateRegistry.getRegistry("localhost", Registry.REGISTRY_PORT).lookup("ComputeX");
    for (String x : args) {
      System.out.println(remote.compute(1, Double.valueOf(x))[0]);
    }
    remote.dispose();

    UnicastRemoteObject.unexportObject(server, true);
    UnicastRemoteObject.unexportObject(registry, true);
  }
}
