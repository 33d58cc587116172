// Stand-in for the host's SNMP data conversions.
package css.core.appservices.das;

import java.io.ByteArrayOutputStream;

public class SnmpData
{
	/** An octet string: two hex digits a byte, bytes separated by one space. */
	public static byte[] convertPnmOctetStringToBytes(String sOctets)
	{
		ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
		for (String sByte : sOctets.split(" "))
		{
			if (sByte.length() > 0)
			{
				oBytes.write(Integer.parseInt(sByte, 16));
			}
		}
		return oBytes.toByteArray();
	}
}
