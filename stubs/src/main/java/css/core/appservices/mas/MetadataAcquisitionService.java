// Stand-in for the host's metadata service: the device name of the data file.
package css.core.appservices.mas;

import stubs.Host;

public class MetadataAcquisitionService
{
	public static String getDeviceName()
	{
		return Host.get("device.name");
	}
}
