package css.metadata.common_br.wildcard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How two neighbouring states of a table are joined. Code 0 is the empty condition.
 */
public enum ConditionType
{
	EMPTY(0, ""),
	AND(1, "AND"),
	OR(2, "OR");

	private final byte m_nCode;
	private final String m_sName;

	private ConditionType(int nCode, String sName)
	{
		m_nCode = (byte) nCode;
		m_sName = sName;
	}

	/** The type of a condition code, or null when the code is unknown. */
	public static ConditionType createType(byte nCode)
	{
		for (ConditionType eType : values())
		{
			if (eType.m_nCode == nCode)
			{
				return eType;
			}
		}
		return null;
	}

	/** Every condition code, the empty one first. */
	public static List<Integer> getAllConditionCodes()
	{
		List<Integer> anCodes = new ArrayList<Integer>();
		for (ConditionType eType : values())
		{
			anCodes.add(Integer.valueOf(eType.m_nCode));
		}
		return anCodes;
	}

	public byte getCode()
	{
		return m_nCode;
	}

	public String toString()
	{
		return m_sName;
	}
}
