// Stand-in for the host's PNM field store.
package pnm.ui;

import java.util.Enumeration;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;

public class PnmField
{
	/** Sets the saved (PNM) value of the field with that id. */
	public static void setValue(int nFieldId, String sValue)
	{
		for (XWindow oWindow : Window.getWindows())
		{
			Enumeration<XField> oFields = oWindow.getFieldsInWindow();
			while (oFields.hasMoreElements())
			{
				XField oField = oFields.nextElement();
				if (oField.get_field_id() == nFieldId)
				{
					oField.set_saved_value(sValue);
				}
			}
		}
	}
}
