package css.metadata.common_br.wildcard.model;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One command of a table's actions or inactions. It never changes: an edit replaces it.
 */
public class Command
{
	private final CommandType m_eType;
	private final int m_nOperand;
	private final int m_nValue;

	Command(CommandType eType, int nOperand, int nValue)
	{
		m_eType = eType;
		m_nOperand = nOperand;
		m_nValue = nValue;
	}

	public CommandType getType()
	{
		return m_eType;
	}

	public int getOperand()
	{
		return m_nOperand;
	}

	public int getValue()
	{
		return m_nValue;
	}

	/** Bytes of the command in the byte form: code, operand and value where the type has them; 0 when empty. */
	public int getSerializedSize()
	{
		if (CommandType.EMPTY == m_eType)
		{
			return 0;
		}
		return 1 + (m_eType.hasOperand() ? 1 : 0) + (m_eType.hasValue() ? 1 : 0);
	}

	void serialize(DataOutputStream oOut) throws IOException
	{
		oOut.writeByte(m_eType.getCode());
		if (m_eType.hasOperand())
		{
			oOut.writeByte(m_nOperand);
		}
		if (m_eType.hasValue())
		{
			oOut.writeByte(m_nValue);
		}
	}
}
