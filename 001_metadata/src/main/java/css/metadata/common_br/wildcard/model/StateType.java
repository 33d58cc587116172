package css.metadata.common_br.wildcard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue of states a table can test. Code 0 is the empty state; a state with a value takes
 * 1..getMaxValue(); expanded states are offered in expanded mode only.
 */
public enum StateType
{
	EMPTY(0, "", 0, 0, false),
	STATION_KEYED(1, "Station Keyed", 0, 0, false),
	CARRIER_DETECTED(2, "Carrier Detected", 0, 0, false),
	STATION_DISABLED(3, "Station Disabled", 0, 0, false),
	INPUT_ACTIVE(4, "Input Active", 15, 1, false),
	CHANNEL_SELECTED(5, "Channel Selected", 16, 1, false),
	WIRELINE_KEYED(6, "Wireline Keyed", 0, 0, false),
	PHONE_PATCH_ACTIVE(7, "Phone Patch Active", 0, 0, true),
	STANDBY_ACTIVE(8, "Standby Active", 0, 0, true),
	TIMER_EXPIRED(9, "Timer Expired", 15, 1, true);

	private final int m_nCode;
	private final String m_sName;
	private final int m_nMaxValue;
	private final int m_nDefaultValue;
	private final boolean m_bIsExpanded;

	private StateType(int nCode, String sName, int nMaxValue, int nDefaultValue, boolean bIsExpanded)
	{
		m_nCode = nCode;
		m_sName = sName;
		m_nMaxValue = nMaxValue;
		m_nDefaultValue = nDefaultValue;
		m_bIsExpanded = bIsExpanded;
	}

	/** The type of a state code, or null when the code is unknown. */
	public static StateType createType(int nCode)
	{
		for (StateType eType : values())
		{
			if (eType.m_nCode == nCode)
			{
				return eType;
			}
		}
		return null;
	}

	public static StateType createEmptyType()
	{
		return EMPTY;
	}

	/** The codes of every state but the empty one. */
	public static List<Integer> getValidStateCodes()
	{
		List<Integer> anCodes = new ArrayList<Integer>();
		for (StateType eType : values())
		{
			if (EMPTY != eType)
			{
				anCodes.add(Integer.valueOf(eType.m_nCode));
			}
		}
		return anCodes;
	}

	/** True when any state type has a value. */
	public static boolean isStateWithValuePresent()
	{
		for (StateType eType : values())
		{
			if (eType.hasValue())
			{
				return true;
			}
		}
		return false;
	}

	public int getCode()
	{
		return m_nCode;
	}

	public boolean hasValue()
	{
		return m_nMaxValue > 0;
	}

	public int getMaxValue()
	{
		return m_nMaxValue;
	}

	public int getDefaultValue()
	{
		return m_nDefaultValue;
	}

	public boolean isExpandedState()
	{
		return m_bIsExpanded;
	}

	public String toString()
	{
		return m_sName;
	}
}
