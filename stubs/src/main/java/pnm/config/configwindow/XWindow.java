// Stand-in for the host's configuration window: a named window holding its fields.
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Vector;

public class XWindow extends Window
{
	private final String m_sName;
	private final Vector<XField> m_oFields = new Vector<XField>();

	public XWindow(String sName)
	{
		m_sName = sName;
		getWindows().add(this);
	}

	public String get_window_name()
	{
		return m_sName;
	}

	public Enumeration<XField> getFieldsInWindow()
	{
		return m_oFields.elements();
	}

	public XField addField(String sName, String sValue)
	{
		XField oField = new XField(m_sName, sName, sValue);
		m_oFields.add(oField);
		return oField;
	}

	public XField getField(String sName)
	{
		for (XField oField : m_oFields)
		{
			if (oField.get_field_name().equals(sName))
			{
				return oField;
			}
		}
		return null;
	}
}
