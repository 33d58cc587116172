package css.metadata.common_br.wildcard.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One wildcard table: type, description, three states (code and value) joined by two conditions,
 * the actions run while the condition holds and the inactions run while it does not. It keeps a
 * reference copy of itself that the indicators compare with.
 */
public class WildCardTable
{
	/** Every table type letter, for the byte form. */
	static final String TABLE_TYPES = "UDERTPSM";
	public static final int STATE_COUNT = 3;
	public static final int CONDITION_COUNT = 2;
	static final int MAX_DESCRIPTION_LEN = 16;

	private String m_sTableType;
	private String m_sDescription = "";
	private final int[] m_anStateCodes = new int[STATE_COUNT];
	private final int[] m_anStateValues = new int[STATE_COUNT];
	private final byte[] m_anConditions = new byte[CONDITION_COUNT];
	private final List<Command> m_aoActions = new ArrayList<Command>();
	private final List<Command> m_aoInactions = new ArrayList<Command>();
	private WildCardTable m_oRefTable = null;

	/** An empty table of the given type, its reference copy empty too. */
	WildCardTable(String sTableType)
	{
		this(sTableType, true);
	}

	private WildCardTable(String sTableType, boolean bWithRefTable)
	{
		m_sTableType = sTableType;
		if (bWithRefTable)
		{
			m_oRefTable = new WildCardTable(sTableType, false);
		}
	}

	public String getTableType()
	{
		return m_sTableType;
	}

	public String getDescription()
	{
		return m_sDescription;
	}

	/** Keeps the first 16 characters, a character outside printable ASCII becoming '?'. */
	public void setDescription(String sDescription)
	{
		StringBuilder oText = new StringBuilder();
		for (int nIdx = 0; nIdx < sDescription.length() && nIdx < MAX_DESCRIPTION_LEN; nIdx++)
		{
			char cChar = sDescription.charAt(nIdx);
			oText.append((cChar >= ' ' && cChar <= '~') ? cChar : '?');
		}
		m_sDescription = oText.toString();
	}

	public int getStateCode(int nIdx)
	{
		return m_anStateCodes[nIdx];
	}

	public int getStateValue(int nIdx)
	{
		return m_anStateValues[nIdx];
	}

	void setState(int nIdx, int nCode, int nValue)
	{
		m_anStateCodes[nIdx] = nCode;
		m_anStateValues[nIdx] = nValue;
	}

	public byte getCondition(int nIdx)
	{
		return m_anConditions[nIdx];
	}

	void setCondition(int nIdx, byte nCode)
	{
		m_anConditions[nIdx] = nCode;
	}

	public List<Command> getActions()
	{
		return m_aoActions;
	}

	public List<Command> getInactions()
	{
		return m_aoInactions;
	}

	/** The reference copy; the copy itself has none. */
	public WildCardTable getRefTable()
	{
		return m_oRefTable;
	}

	/** Copies the values of oSource into this table's reference copy. */
	public void setReferenceValuesFromTable(WildCardTable oSource)
	{
		WildCardTable oRef = m_oRefTable;
		oRef.m_sTableType = oSource.m_sTableType;
		oRef.m_sDescription = oSource.m_sDescription;
		System.arraycopy(oSource.m_anStateCodes, 0, oRef.m_anStateCodes, 0, STATE_COUNT);
		System.arraycopy(oSource.m_anStateValues, 0, oRef.m_anStateValues, 0, STATE_COUNT);
		System.arraycopy(oSource.m_anConditions, 0, oRef.m_anConditions, 0, CONDITION_COUNT);
		// Commands never change, so the lists can share them.
		oRef.m_aoActions.clear();
		oRef.m_aoActions.addAll(oSource.m_aoActions);
		oRef.m_aoInactions.clear();
		oRef.m_aoInactions.addAll(oSource.m_aoInactions);
	}

	/** Bytes of the table in the byte form. */
	public int getTableSize()
	{
		// type, description length, 3 x (state code, value), 2 conditions, 2 command counts
		int nSize = 1 + 1 + m_sDescription.length() + 2 * STATE_COUNT + CONDITION_COUNT + 2;
		for (Command oCommand : m_aoActions)
		{
			nSize += oCommand.getSerializedSize();
		}
		for (Command oCommand : m_aoInactions)
		{
			nSize += oCommand.getSerializedSize();
		}
		return nSize;
	}

	/** True when a state or command of the table is offered in expanded mode only. */
	boolean hasExpandedItems()
	{
		for (int nIdx = 0; nIdx < STATE_COUNT; nIdx++)
		{
			StateType eType = StateType.createType(m_anStateCodes[nIdx]);
			if (null != eType && eType.isExpandedState())
			{
				return true;
			}
		}
		List<Command> aoCommands = new ArrayList<Command>(m_aoActions);
		aoCommands.addAll(m_aoInactions);
		for (Command oCommand : aoCommands)
		{
			if (oCommand.getType().isExpanded())
			{
				return true;
			}
		}
		return false;
	}

	void serialize(DataOutputStream oOut) throws IOException
	{
		oOut.writeByte(m_sTableType.charAt(0));
		oOut.writeByte(m_sDescription.length());
		oOut.writeBytes(m_sDescription);
		for (int nIdx = 0; nIdx < STATE_COUNT; nIdx++)
		{
			oOut.writeByte(m_anStateCodes[nIdx]);
			oOut.writeByte(m_anStateValues[nIdx]);
		}
		oOut.write(m_anConditions);
		serializeCommands(oOut, m_aoActions);
		serializeCommands(oOut, m_aoInactions);
	}

	private static void serializeCommands(DataOutputStream oOut, List<Command> aoCommands) throws IOException
	{
		// the count is one byte
		if (aoCommands.size() > 255)
		{
			throw new IOException("Too many commands in a table: " + aoCommands.size());
		}
		oOut.writeByte(aoCommands.size());
		for (Command oCommand : aoCommands)
		{
			oCommand.serialize(oOut);
		}
	}
}
