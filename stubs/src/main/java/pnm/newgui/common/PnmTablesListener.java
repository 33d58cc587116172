// Stand-in for the host's table interface: the host hands a PNM table in.
package pnm.newgui.common;

public interface PnmTablesListener
{
	void pnmTableAdded(String sTableName, NewGuiTablesManager.TableInfo oTable);
}
