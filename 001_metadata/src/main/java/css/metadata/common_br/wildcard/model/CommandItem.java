package css.metadata.common_br.wildcard.model;

import java.util.List;

import css.metadata.common_br.wildcard.adapter.IListItem;

/**
 * A command choice for one slot of a table's actions or inactions. Selecting it replaces the
 * command at the slot; the empty command removes it, and a slot past the last adds the command.
 */
public class CommandItem implements IListItem
{
	private final WildCardTable m_oTable;
	private final CommandType m_eType;
	private final boolean m_bIsAction;
	private int m_nIdx;
	private int m_nOperand = 0;
	private int m_nValue = 0;

	public CommandItem(WildCardTable oTable, CommandType eType, boolean bIsAction, int nIdx)
	{
		m_oTable = oTable;
		m_eType = eType;
		m_bIsAction = bIsAction;
		m_nIdx = nIdx;
	}

	/** Sets the slot the item goes to. */
	public void setIndex(int nIdx)
	{
		m_nIdx = nIdx;
	}

	public void setOperand(int nOperand)
	{
		m_nOperand = nOperand;
	}

	/** The command this item stands for. */
	public Command createCommandObject()
	{
		return new Command(m_eType, m_eType.hasOperand() ? m_nOperand : 0, m_eType.hasValue() ? m_nValue : 0);
	}

	public void processItemSelection()
	{
		List<Command> aoCommands = m_bIsAction ? m_oTable.getActions() : m_oTable.getInactions();
		if (CommandType.EMPTY == m_eType)
		{
			if (m_nIdx < aoCommands.size())
			{
				aoCommands.remove(m_nIdx);
			}
		}
		else if (m_nIdx < aoCommands.size())
		{
			aoCommands.set(m_nIdx, createCommandObject());
		}
		else
		{
			aoCommands.add(createCommandObject());
		}
	}

	public boolean hasValue()
	{
		return m_eType.hasValue();
	}

	public int getValue()
	{
		return m_nValue;
	}

	public void setValue(int nValue)
	{
		m_nValue = nValue;
	}

	public int getMaxValue()
	{
		return m_eType.getMaxValue();
	}

	/** The command name, followed by the operand where the type has one. */
	public String toString()
	{
		return m_eType.hasOperand() ? m_eType + " " + m_nOperand : m_eType.toString();
	}
}
