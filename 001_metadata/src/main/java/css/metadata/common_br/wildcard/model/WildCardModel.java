package css.metadata.common_br.wildcard.model;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import css.core.util.CssLogger;
import css.core.util.Devices;
import css.metadata.common_br.wildcard.adapter.WildCardAdapter;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroups;

/**
 * The wildcard tables and the binary group of each entity, with the mode they are edited in.
 * serialize writes the byte form that WildCardBytesParser reads.
 */
public class WildCardModel
{
	private static final CssLogger LOG = CssLogger.getCssLogger(WildCardModel.class);

	private final List<WildCardTable> m_aoTables = new ArrayList<WildCardTable>();
	private final Map<BinaryGroupEntities, BinaryGroups> m_oBinaryGroups =
		new EnumMap<BinaryGroupEntities, BinaryGroups>(BinaryGroupEntities.class);
	// 3600 devices always run in expanded mode
	private boolean m_bIsExpanded = (Devices.MSBR3600 == WildCardAdapter.getLoadedDevice())
		|| (Devices.IR == WildCardAdapter.getLoadedDevice());
	private int m_nLastSerializedSize = 0;

	public int getTablesCount()
	{
		return m_aoTables.size();
	}

	public WildCardTable getTable(int nIdx)
	{
		return m_aoTables.get(nIdx);
	}

	/** Bytes of the table at nIdx in the byte form. */
	public int getTableSize(int nIdx)
	{
		return m_aoTables.get(nIdx).getTableSize();
	}

	public void addTable(WildCardTable oTable)
	{
		LOG.enter("addTable", oTable.getTableType());
		m_aoTables.add(oTable);
		LOG.exit("addTable");
	}

	/** Adds an empty user table and returns its index. */
	public int createEmptyTable()
	{
		LOG.enter("createEmptyTable");
		m_aoTables.add(new WildCardTable("U"));
		LOG.exit("createEmptyTable", m_aoTables.size() - 1);
		return m_aoTables.size() - 1;
	}

	/** Deletes the table at nIdx; false when there is none. */
	public boolean deleteTable(int nIdx)
	{
		LOG.enter("deleteTable", nIdx);
		boolean bDeleted = nIdx >= 0 && nIdx < m_aoTables.size();
		if (bDeleted)
		{
			m_aoTables.remove(nIdx);
		}
		LOG.exit("deleteTable", bDeleted);
		return bDeleted;
	}

	/** Deletes every table; the binary groups stay. */
	public void deleteAllTables()
	{
		LOG.enter("deleteAllTables");
		m_aoTables.clear();
		LOG.exit("deleteAllTables");
	}

	public void setExpandedMode(boolean bIsExpanded)
	{
		m_bIsExpanded = bIsExpanded;
	}

	public boolean isInExpandedMode()
	{
		return m_bIsExpanded;
	}

	/** True when a table holds a state or command offered in expanded mode only. */
	public boolean areAnyExpandedItemsDefined()
	{
		for (WildCardTable oTable : m_aoTables)
		{
			if (oTable.hasExpandedItems())
			{
				return true;
			}
		}
		return false;
	}

	/** Stores the item's group for its entity; the null group clears the entity's group. */
	public void setBinaryGroup(BinaryGroupItem oItem)
	{
		LOG.enter("setBinaryGroup", oItem.getEntity(), oItem.getGroup());
		if (oItem.getGroup().isNullGroup())
		{
			m_oBinaryGroups.remove(oItem.getEntity());
		}
		else
		{
			m_oBinaryGroups.put(oItem.getEntity(), oItem.getGroup());
		}
		LOG.exit("setBinaryGroup");
	}

	/** The entity's group as an item, or null when it has none. */
	public BinaryGroupItem getBinaryGroupForEntity(BinaryGroupEntities eEntity)
	{
		BinaryGroups eGroup = m_oBinaryGroups.get(eEntity);
		return null == eGroup ? null : BinaryGroupItem.createItem(eGroup, eEntity);
	}

	/**
	 * Writes the byte form (no padding): table count, the tables, then the binary-group count and
	 * (entity, group) pairs.
	 */
	public void serialize(OutputStream oOut) throws IOException
	{
		LOG.enter("serialize");
		ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
		DataOutputStream oData = new DataOutputStream(oBytes);
		// the count is one byte
		if (m_aoTables.size() > 255)
		{
			throw new IOException("Too many tables: " + m_aoTables.size());
		}
		oData.writeByte(m_aoTables.size());
		for (WildCardTable oTable : m_aoTables)
		{
			oTable.serialize(oData);
		}
		oData.writeByte(m_oBinaryGroups.size());
		for (Map.Entry<BinaryGroupEntities, BinaryGroups> oEntry : m_oBinaryGroups.entrySet())
		{
			oData.writeByte(oEntry.getKey().getCode());
			oData.writeByte(oEntry.getValue().getCode());
		}
		oData.flush();
		oBytes.writeTo(oOut);
		m_nLastSerializedSize = oBytes.size();
		LOG.exit("serialize", m_nLastSerializedSize);
	}

	/** Bytes written by the last serialize call, 0 before any. */
	public int getLastSerializedSize()
	{
		return m_nLastSerializedSize;
	}
}
