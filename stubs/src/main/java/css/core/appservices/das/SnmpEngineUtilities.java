// Stand-in for the device: answers from the data file's snmp.<name> entries.
package css.core.appservices.das;

import stubs.Host;

public class SnmpEngineUtilities
{
	/** For the device's own address, its value for each name (null where none); any other address answers nothing. */
	public static String[] getDeviceFieldValues(String sAddress, String[] asNames)
	{
		String[] asValues = new String[asNames.length];
		if (sAddress != null && sAddress.equals(Host.get("device.address")))
		{
			for (int nIdx = 0; nIdx < asNames.length; nIdx++)
			{
				asValues[nIdx] = Host.deviceValue(asNames[nIdx]);
			}
		}
		return asValues;
	}
}
