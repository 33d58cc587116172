package css.metadata.common_br.wildcard.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The catalogue of commands a table runs. Code 0 is the empty command. A command may take an
 * operand (1-15, or one of the audio routing operands for the audio routing command) and a value
 * (1..getMaxValue()); expanded commands are offered in expanded mode only.
 */
public enum CommandType
{
	EMPTY(0, "", CommandType.NO_OPERAND, 0, 0, false),
	KEY_STATION(1, "Key Station", CommandType.NO_OPERAND, 0, 0, false),
	DEKEY_STATION(2, "Dekey Station", CommandType.NO_OPERAND, 0, 0, false),
	DISABLE_STATION(3, "Disable Station", CommandType.NO_OPERAND, 0, 0, false),
	ENABLE_STATION(4, "Enable Station", CommandType.NO_OPERAND, 0, 0, false),
	SET_OUTPUT(5, "Set Output", CommandType.OPERAND, 0, 0, false),
	CLEAR_OUTPUT(6, "Clear Output", CommandType.OPERAND, 0, 0, false),
	SELECT_CHANNEL(7, "Select Channel", CommandType.NO_OPERAND, 16, 1, false),
	SET_TX_POWER(8, "Set Tx Power %", CommandType.NO_OPERAND, 100, 100, false),
	ROUTE_AUDIO(9, "Route Audio", CommandType.AUDIO_OPERAND, 0, 0, true),
	START_TIMER(10, "Start Timer", CommandType.OPERAND, 255, 10, true),
	SEND_ALERT_TONE(11, "Send Alert Tone", CommandType.NO_OPERAND, 0, 0, true);

	private static final int NO_OPERAND = 0;
	private static final int OPERAND = 1;
	private static final int AUDIO_OPERAND = 2;

	private final byte m_nCode;
	private final String m_sName;
	private final int m_nOperandKind;
	private final int m_nMaxValue;
	private final int m_nDefaultValue;
	private final boolean m_bIsExpanded;

	private CommandType(int nCode, String sName, int nOperandKind, int nMaxValue, int nDefaultValue,
		boolean bIsExpanded)
	{
		m_nCode = (byte) nCode;
		m_sName = sName;
		m_nOperandKind = nOperandKind;
		m_nMaxValue = nMaxValue;
		m_nDefaultValue = nDefaultValue;
		m_bIsExpanded = bIsExpanded;
	}

	/** The type of a command code, or null when the code is unknown. */
	public static CommandType createType(byte nCode)
	{
		for (CommandType eType : values())
		{
			if (eType.m_nCode == nCode)
			{
				return eType;
			}
		}
		return null;
	}

	public static CommandType createEmptyType()
	{
		return EMPTY;
	}

	/** The codes of every command but the empty one. */
	public static List<Integer> getValidCommandCodes()
	{
		List<Integer> anCodes = new ArrayList<Integer>();
		for (CommandType eType : values())
		{
			if (EMPTY != eType)
			{
				anCodes.add(Integer.valueOf(eType.m_nCode));
			}
		}
		return anCodes;
	}

	/** The operands the audio routing command takes: one audio path each. */
	public static List<Integer> getValidAudioRoutingOperands()
	{
		return Arrays.asList(Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(8));
	}

	public byte getCode()
	{
		return m_nCode;
	}

	public boolean hasOperand()
	{
		return NO_OPERAND != m_nOperandKind;
	}

	public boolean isAudioRoutingCommand()
	{
		return AUDIO_OPERAND == m_nOperandKind;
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

	public boolean isExpanded()
	{
		return m_bIsExpanded;
	}

	public String toString()
	{
		return m_sName;
	}
}
