// Stand-in for the host program's state: one in-memory registry loaded from a data file
// (example/*.properties, format in the README). The device's answers are its snmp.<name> entries.
package stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.newgui.common.NewGuiTablesManager.TableInfo;
import pnm.newgui.common.PnmFieldsListener;

public class Host
{
	public static Properties s_oProps = new Properties();
	public static Map<String, TableInfo> s_oTables = new HashMap<String, TableInfo>();
	// source "window.field" -> the fields that take its value
	public static Map<String, List<XField>> s_oMirrors = new HashMap<String, List<XField>>();
	public static Map<String, PnmFieldsListener> s_oFieldsListeners = new HashMap<String, PnmFieldsListener>();
	public static String s_sLastMessage;

	public static void load(String sPath) throws IOException
	{
		InputStream oIn = new FileInputStream(sPath);
		try
		{
			Properties oProps = new Properties();
			oProps.load(oIn);
			load(oProps);
		}
		finally
		{
			oIn.close();
		}
	}

	/** Replaces the registry with the windows, fields, tables and mirrors of the data file. */
	public static void load(Properties oProps)
	{
		s_oProps = oProps;
		Window.getWindows().clear();
		s_oTables.clear();
		s_oMirrors.clear();
		s_oFieldsListeners.clear();
		s_sLastMessage = null;
		for (String sKey : new TreeSet<String>(oProps.stringPropertyNames()))
		{
			String sValue = oProps.getProperty(sKey).trim();
			if (sKey.startsWith("field."))
			{
				String[] asName = sKey.substring(6).split("\\.", 2);
				XField oField = getWindow(asName[0]).addField(asName[1], sValue);
				oField.set_saved_value(oProps.getProperty("saved." + asName[0] + "." + asName[1], sValue));
				oField.set_enum_list_id(Integer.parseInt(oProps.getProperty("enumlist." + asName[0] + "." + asName[1], "1")));
				oField.setEnabled(!"true".equals(oProps.getProperty("disabled." + asName[0] + "." + asName[1])));
			}
			else if (sKey.startsWith("table.") && sKey.indexOf('.', 6) < 0)
			{
				TableInfo oTable = new TableInfo(new Vector<String>(Arrays.asList(sValue.split(","))));
				for (int nRow = 0; oProps.getProperty(sKey + "." + nRow) != null; nRow++)
				{
					oTable.getRows().add(oProps.getProperty(sKey + "." + nRow).split(",", -1));
				}
				s_oTables.put(sKey.substring(6), oTable);
			}
		}
		for (String sKey : oProps.stringPropertyNames())
		{
			if (sKey.startsWith("mirror."))
			{
				String sSource = oProps.getProperty(sKey).trim();
				if (!s_oMirrors.containsKey(sSource))
				{
					s_oMirrors.put(sSource, new ArrayList<XField>());
				}
				String[] asName = sKey.substring(7).split("\\.", 2);
				XField oMirror = getField(asName[0], asName[1]);
				if (oMirror == null)
				{
					String[] asSource = sSource.split("\\.", 2);
					XField oSource = getField(asSource[0], asSource[1]);
					oMirror = getWindow(asName[0]).addField(asName[1], oSource == null ? null : oSource.get_current_value());
				}
				s_oMirrors.get(sSource).add(oMirror);
			}
		}
	}

	public static String get(String sKey)
	{
		String sValue = s_oProps.getProperty(sKey);
		return sValue == null ? null : sValue.trim();
	}

	/** The window of that name, created on first use. */
	public static XWindow getWindow(String sName)
	{
		for (XWindow oWindow : Window.getWindows())
		{
			if (oWindow.get_window_name().equals(sName))
			{
				return oWindow;
			}
		}
		return new XWindow(sName);
	}

	public static XField getField(String sWindow, String sField)
	{
		for (XWindow oWindow : Window.getWindows())
		{
			if (oWindow.get_window_name().equals(sWindow))
			{
				return oWindow.getField(sField);
			}
		}
		return null;
	}

	/** Sets a field's current value; its mirrors take it and their window's listener is told. */
	public static void updateField(XField oField, String sValue)
	{
		if (oField == null)
		{
			return;
		}
		oField.set_current_value(sValue);
		List<XField> oMirrors = s_oMirrors.get(oField.get_window_name() + "." + oField.get_field_name());
		if (oMirrors != null)
		{
			for (XField oMirror : oMirrors)
			{
				oMirror.set_current_value(sValue);
				PnmFieldsListener oListener = s_oFieldsListeners.get(oMirror.get_window_name());
				if (oListener != null)
				{
					oListener.pnmFieldValueSet(oMirror.get_field_name(), sValue, false, oMirror.isEnabled(), false, sValue);
				}
			}
		}
	}

	/** What the device answers for that name, null where it has nothing. */
	public static String deviceValue(String sName)
	{
		return get("snmp." + sName);
	}
}
