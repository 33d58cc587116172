// Stand-in for the host's connection service: the device of the data file.
package css.core.appservices.cs;

public class ConnectionService
{
	public static String getIPAddress()
	{
		return ConnectionInfoObject.getIpAddress();
	}
}
