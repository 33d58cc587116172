// Stand-in for the host's window utilities: popups (logged only when headless) and field values.
package pnm.newgui.common;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import css.core.util.CssLogger;
import pnm.config.configwindow.XField;
import stubs.Host;

public class NewGuiUtilities
{
	private static final CssLogger LOG = CssLogger.getCssLogger(NewGuiUtilities.class);

	public static void handleShowWindow(JInternalFrame oFrame)
	{
		oFrame.setVisible(true);
		try
		{
			oFrame.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			LOG.warn("handleShowWindow - selection vetoed", e);
		}
	}

	public static void showErrorMsgBox(String sMessage, Object oWindowId)
	{
		show(sMessage, JOptionPane.ERROR_MESSAGE);
	}

	public static void showWarningMsgBox(String sMessage, Object oWindowId)
	{
		show(sMessage, JOptionPane.WARNING_MESSAGE);
	}

	/** Asks the user; headless, the answer is yes. */
	public static boolean showYesNoBox(String sMessage, String sTitle, Object oWindowId)
	{
		Host.s_sLastMessage = sMessage;
		LOG.info("question: " + sMessage);
		return GraphicsEnvironment.isHeadless()
				|| JOptionPane.showConfirmDialog(null, sMessage, sTitle, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** The field's current value, null when unknown. */
	public static String getFieldValue(String sScreen, String sField)
	{
		XField oField = Host.getField(sScreen, sField);
		return oField == null ? null : oField.get_current_value();
	}

	public static void updatePnmFieldValue(String sScreen, String sField, String sValue, boolean bRefresh)
	{
		Host.updateField(Host.getField(sScreen, sField), sValue);
	}

	private static void show(String sMessage, int nType)
	{
		Host.s_sLastMessage = sMessage;
		LOG.info("popup: " + sMessage);
		if (!GraphicsEnvironment.isHeadless())
		{
			JOptionPane.showMessageDialog(null, sMessage, "Message", nType);
		}
	}
}
