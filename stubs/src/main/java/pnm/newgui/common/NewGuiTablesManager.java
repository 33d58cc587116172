// Stand-in for the host's table manager: holds the PNM tables the host hands in.
package pnm.newgui.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class NewGuiTablesManager
{
	/** A PNM table: its column names and its rows, shared with the host. */
	public static class TableInfo
	{
		private final Vector<String> m_oFieldNames;
		private final Vector<String[]> m_oRows = new Vector<String[]>();

		public TableInfo(Vector<String> oFieldNames)
		{
			m_oFieldNames = oFieldNames;
		}

		public Vector<String> getFieldNames()
		{
			return m_oFieldNames;
		}

		public int getNumberOfRows()
		{
			return m_oRows.size();
		}

		public Vector<String[]> getRows()
		{
			return m_oRows;
		}
	}

	private final NewGuiDataEventsListener m_oListener;
	private final Map<String, TableInfo> m_oTables = new HashMap<String, TableInfo>();

	public NewGuiTablesManager(NewGuiDataEventsListener oListener)
	{
		m_oListener = oListener;
	}

	public PnmTablesListener getPnmTablesListener()
	{
		return new PnmTablesListener()
		{
			public void pnmTableAdded(String sTableName, TableInfo oTable)
			{
				m_oTables.put(sTableName, oTable);
				m_oListener.tableAdded(sTableName);
			}
		};
	}

	/** The table, or null when none of that name was handed in. */
	public TableInfo getTableInfo(String sTableName)
	{
		return sTableName == null ? null : m_oTables.get(sTableName);
	}

	/** The value, or null for an unknown table, field or row. */
	public String getFieldValueInRow(String sTableName, String sFieldName, int nRow)
	{
		TableInfo oTable = getTableInfo(sTableName);
		if (oTable == null || nRow < 0 || nRow >= oTable.getNumberOfRows())
		{
			return null;
		}
		int nColumn = oTable.getFieldNames().indexOf(sFieldName);
		return nColumn < 0 ? null : oTable.getRows().get(nRow)[nColumn];
	}

	/** The first row whose field holds the value, -1 when none. */
	public int getFirstRowIdxMatchingFieldValue(String sTableName, String sFieldName, String sValue)
	{
		TableInfo oTable = getTableInfo(sTableName);
		for (int nRow = 0; oTable != null && nRow < oTable.getNumberOfRows(); nRow++)
		{
			if (sValue.equals(getFieldValueInRow(sTableName, sFieldName, nRow)))
			{
				return nRow;
			}
		}
		return -1;
	}

	/** Sets the value and, while the listener wants them, tells it of the change. */
	public void setFieldValueInRow(String sTableName, String sFieldName, int nRow, String sValue, boolean bRefresh)
	{
		setFieldValueInRowNoProcessing(sTableName, sFieldName, nRow, sValue, bRefresh);
		if (m_oListener.isFieldChangeNotificationOn())
		{
			m_oListener.tableFieldValueSet(sTableName, sFieldName, nRow, sValue, false, false, false, null);
		}
	}

	public void setFieldValueInRowNoProcessing(String sTableName, String sFieldName, int nRow, String sValue,
			boolean bRefresh)
	{
		TableInfo oTable = getTableInfo(sTableName);
		int nColumn = oTable == null ? -1 : oTable.getFieldNames().indexOf(sFieldName);
		if (nColumn >= 0 && nRow >= 0 && nRow < oTable.getNumberOfRows())
		{
			oTable.getRows().get(nRow)[nColumn] = sValue;
		}
	}

	public void setAllFieldValueVariablesNoProcessing(String sTableName, String sFieldName, int nRow, String sValue)
	{
		setFieldValueInRowNoProcessing(sTableName, sFieldName, nRow, sValue, true);
	}
}
