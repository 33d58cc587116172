// Stand-in for the host's device types.
package css.core.util;

public enum Devices
{
	CONVBR, CONVBR_GEN2, MSBR3600, IR;

	/** The device of that constant name, or null when unknown. */
	public static Devices getDeviceByName(String sName)
	{
		for (Devices eDevice : values())
		{
			if (eDevice.name().equals(sName))
			{
				return eDevice;
			}
		}
		return null;
	}

	public static boolean isIR3600Application(String sDeviceType)
	{
		return IR == getDeviceByName(sDeviceType);
	}
}
