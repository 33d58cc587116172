package css.metadata.common_br.wildcard.model;

import css.metadata.common_br.wildcard.adapter.IListItem;

/**
 * A condition choice for one of a table's two condition slots; selecting it writes its code there.
 */
public class ConditionItem implements IListItem
{
	private final ConditionType m_eType;
	private final WildCardTable m_oTable;
	private final int m_nConditionIdx;

	public ConditionItem(ConditionType eType, WildCardTable oTable, int nConditionIdx)
	{
		m_eType = eType;
		m_oTable = oTable;
		m_nConditionIdx = nConditionIdx;
	}

	public void processItemSelection()
	{
		m_oTable.setCondition(m_nConditionIdx, m_eType.getCode());
	}

	public boolean hasValue()
	{
		return false;
	}

	public int getValue()
	{
		return 0;
	}

	public void setValue(int nValue)
	{
	}

	public int getMaxValue()
	{
		return 0;
	}

	public String toString()
	{
		return m_eType.toString();
	}
}
