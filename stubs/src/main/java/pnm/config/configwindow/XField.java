// Stand-in for the host's configuration field: plain values.
package pnm.config.configwindow;

public class XField
{
	private static int s_nNextId = 1;

	private final String m_sWindow;
	private final String m_sName;
	private final int m_nId = s_nNextId++;
	private String m_sCurrent;
	private String m_sSaved;
	private String m_sCommit;
	private int m_nEnumListId = 1;
	private boolean m_bEnabled = true;

	XField(String sWindow, String sName, String sValue)
	{
		m_sWindow = sWindow;
		m_sName = sName;
		m_sCurrent = sValue;
		m_sSaved = sValue;
	}

	public String get_current_value()
	{
		return m_sCurrent;
	}

	public void set_current_value(String sValue)
	{
		m_sCurrent = sValue;
	}

	public String get_saved_value()
	{
		return m_sSaved;
	}

	public void set_saved_value(String sValue)
	{
		m_sSaved = sValue;
	}

	public void set_commit_value(String sValue)
	{
		m_sCommit = sValue;
	}

	public int get_enum_list_id()
	{
		return m_nEnumListId;
	}

	public void set_enum_list_id(int nId)
	{
		m_nEnumListId = nId;
	}

	public String get_field_name()
	{
		return m_sName;
	}

	public String get_window_name()
	{
		return m_sWindow;
	}

	public int get_field_id()
	{
		return m_nId;
	}

	public boolean isEnabled()
	{
		return m_bEnabled;
	}

	public void setEnabled(boolean bEnabled)
	{
		m_bEnabled = bEnabled;
	}
}
