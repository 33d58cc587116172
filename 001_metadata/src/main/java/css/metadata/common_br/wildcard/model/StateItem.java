package css.metadata.common_br.wildcard.model;

import css.metadata.common_br.wildcard.adapter.IListItem;

/**
 * A state choice for one of a table's three state slots; selecting it writes the state (and its
 * value, where the type has one) into the slot.
 */
public class StateItem implements IListItem
{
	private final WildCardTable m_oTable;
	private final StateType m_eType;
	private final int m_nStateIdx;
	private int m_nValue = 0;

	public StateItem(WildCardTable oTable, StateType eType, int nStateIdx)
	{
		m_oTable = oTable;
		m_eType = eType;
		m_nStateIdx = nStateIdx;
	}

	public void processItemSelection()
	{
		m_oTable.setState(m_nStateIdx, m_eType.getCode(), m_eType.hasValue() ? m_nValue : 0);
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

	public String toString()
	{
		return m_eType.toString();
	}
}
