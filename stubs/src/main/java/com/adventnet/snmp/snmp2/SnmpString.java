// Stand-in for the SNMP library's octet string.
package com.adventnet.snmp.snmp2;

public class SnmpString
{
	private final byte[] m_abBytes;

	public SnmpString(byte[] abBytes)
	{
		m_abBytes = abBytes;
	}

	/** Two hex digits a byte, bytes separated by one space. */
	public String toByteString()
	{
		StringBuilder oOut = new StringBuilder();
		for (int nIdx = 0; nIdx < m_abBytes.length; nIdx++)
		{
			oOut.append(nIdx == 0 ? "" : " ").append(String.format("%02x", m_abBytes[nIdx] & 0xff));
		}
		return oOut.toString();
	}
}
