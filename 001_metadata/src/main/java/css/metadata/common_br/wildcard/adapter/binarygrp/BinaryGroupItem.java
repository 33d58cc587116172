package css.metadata.common_br.wildcard.adapter.binarygrp;

import css.metadata.common_br.wildcard.adapter.IListItem;

/**
 * One entity's choice of binary group. The adapter stores a chosen item in the model
 * (performBinaryGroupItemUpdate), so selecting it here changes nothing by itself.
 */
public class BinaryGroupItem implements IListItem
{
	private final BinaryGroups m_eGroup;
	private final BinaryGroupEntities m_eEntity;

	private BinaryGroupItem(BinaryGroups eGroup, BinaryGroupEntities eEntity)
	{
		m_eGroup = eGroup;
		m_eEntity = eEntity;
	}

	public static BinaryGroupItem createItem(BinaryGroups eGroup, BinaryGroupEntities eEntity)
	{
		return new BinaryGroupItem(eGroup, eEntity);
	}

	public BinaryGroups getGroup()
	{
		return m_eGroup;
	}

	public BinaryGroupEntities getEntity()
	{
		return m_eEntity;
	}

	public void processItemSelection()
	{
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
		return m_eGroup.toString();
	}
}
