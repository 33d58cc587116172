package css.metadata.common_br.wildcard.adapter;

import css.metadata.common_br.wildcard.model.WildCardTable;

/**
 * The description of one table. The text set here reaches the table on processDescriptionUpdate,
 * which keeps at most 16 ASCII characters of it.
 */
public class DescriptionItem implements IListItem
{
	private static final String TABLE_TYPES = "UDERTPSM";
	private static final String[] TABLE_TYPE_NAMES = {"User", "Default", "Simulcast", "Repeater Access",
		"TRC", "Phone Patch", "Standby", "Main"};

	private final WildCardTable m_oTable;
	private String m_sDescription;

	public DescriptionItem(WildCardTable oTable)
	{
		m_oTable = oTable;
		m_sDescription = oTable.getDescription();
	}

	/** The GUI name of the table's type, or the type letter itself when unknown. */
	public static String getTableTypeGuiString(WildCardTable oTable)
	{
		String sType = oTable.getTableType();
		int nIdx = TABLE_TYPES.indexOf(sType);
		return (sType.length() == 1 && nIdx >= 0) ? TABLE_TYPE_NAMES[nIdx] : sType;
	}

	public String getDescription()
	{
		return m_sDescription;
	}

	public void setDescription(String sDescription)
	{
		m_sDescription = sDescription;
	}

	public void processDescriptionUpdate()
	{
		m_oTable.setDescription(m_sDescription);
	}

	public void processItemSelection()
	{
		processDescriptionUpdate();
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
		return m_sDescription;
	}
}
