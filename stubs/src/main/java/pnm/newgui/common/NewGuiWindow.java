// Stand-in for the host's plug-in window interface: what the host calls on a plug-in window.
package pnm.newgui.common;

import java.io.FileWriter;

import javax.swing.JInternalFrame;

public interface NewGuiWindow
{
	void showWindow();

	String getWindowName();

	PnmFieldsListener getPnmFieldsListener();

	PnmTablesListener getPnmTablesListener();

	JInternalFrame getJInternalFrame();

	void closeWindow();

	void applyChanges();

	void setWindowId(Object oWindowId);

	Object getWindowId();

	boolean validateOnWrite(Object[] aoValues);

	boolean runPreWriteProcessing(boolean bFlag);

	boolean hasCustomReport();

	void printCustomReport(FileWriter oWriter);

	void handleScreensReady();
}
