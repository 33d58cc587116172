// Stand-in for the host's table events interface.
package pnm.newgui.common;

public interface NewGuiDataEventsListener
{
	void dynamicTableRowAdded(String sTableName, String sRowStatus);

	void dynamicTableRowRemoved(String sTableName, String sRowStatus);

	void fieldAdded(String sFieldName);

	void tableAdded(String sTableName);

	void nontableFieldValueSet(String sFieldName, String sNewValue, boolean bForceProcessing,
			boolean bIgnoreRepeatedValues, boolean bIsUserAction, String sFieldGroupName);

	boolean isFieldChangeNotificationOn();

	void tableFieldValueSet(String sTableName, String sFieldName, int nRowId, String sNewValue,
			boolean bForceProcessing, boolean bIgnoreRepeatedValues, boolean bIsUserAction, String sFieldGroupName);
}
