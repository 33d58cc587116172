// Stand-in for the host's connection: the device of the data file.
package css.core.appservices.cs;

import stubs.Host;

public class ConnectionInfoObject
{
	public static String getDeviceType()
	{
		return Host.get("device.type");
	}

	public static String getIpAddress()
	{
		return Host.get("device.address");
	}
}
