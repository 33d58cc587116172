// Stand-in for the host's field services: fields from the stand-in registry.
package css.core.util;

import pnm.config.configwindow.XField;
import stubs.Host;

public class CSSUtilities
{
	public static boolean getOpenFromArchiveFlag()
	{
		return "true".equals(Host.get("archive"));
	}

	/** The field, or null when the window or field is unknown. */
	public static XField getField(String sWindow, String sField)
	{
		return Host.getField(sWindow, sField);
	}

	// The stand-in's windows are always ready.
	public static void waitForWindowReady(String sWindow)
	{
	}

	public static void enableField(XField oField)
	{
		if (oField != null)
		{
			oField.setEnabled(true);
		}
	}

	public static void disableField(XField oField)
	{
		if (oField != null)
		{
			oField.setEnabled(false);
		}
	}

	/** Sets the shown value, as a user edit does: mirrors and listeners are told. */
	public static void setFieldValue(XField oField, String sValue)
	{
		Host.updateField(oField, sValue);
	}

	public static void setFieldCurrentValue(XField oField, String sValue)
	{
		if (oField != null)
		{
			oField.set_current_value(sValue);
		}
	}

	public static void setFieldSavedValue(XField oField, String sValue)
	{
		if (oField != null)
		{
			oField.set_saved_value(sValue);
		}
	}

	public static void setEnumList(XField oField, String sListId, String sValue)
	{
		if (oField != null)
		{
			oField.set_enum_list_id(Integer.parseInt(sListId));
			oField.set_current_value(sValue);
		}
	}
}
