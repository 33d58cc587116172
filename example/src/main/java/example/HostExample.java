// The example host program: does the host's part for the plug-ins on one data file (see README).
package example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.deviceIfc.ObjectValidatorIfc;
import pnm.newgui.common.NewGuiWindow;
import pnm.newgui.common.PnmFieldsListener;
import stubs.Host;

/**
 * Keeps one Swing desktop for three kinds of work. Host windows list a window's fields in a live
 * table, and plug-in windows are loaded by class name from window.<screen> entries. The Device
 * menu runs the validator classes named by validator.<name> entries on the shared Host data.
 */
public class HostExample
{
	private final JFrame m_oFrame = new JFrame();
	private final JDesktopPane m_oDesktop = new JDesktopPane();
	/**
	 * Plug-ins opened so far, by screen name. showPlugin creates each once, and insertion order
	 * sets the order in which Apply and Report visit them.
	 */
	private final Map<String, NewGuiWindow> m_oPlugins = new LinkedHashMap<String, NewGuiWindow>();

	public static void main(final String[] asArgs) throws IOException
	{
		// The data file path is the one required argument; it is loaded before the frames are
		// built on the Swing event thread.
		Host.load(asArgs[0]);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new HostExample().start(asArgs[0]);
			}
		});
	}

	private void start(String sDataFile)
	{
		JMenuBar oBar = new JMenuBar();
		JMenu oFile = new JMenu("File");
		oFile.add(item("Apply", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only plug-ins already opened are in the map, so unopened screens get no
				// applyChanges.
				for (NewGuiWindow oPlugin : m_oPlugins.values())
				{
					oPlugin.applyChanges();
				}
			}
		}));
		oFile.add(item("Report", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				report();
			}
		}));
		oBar.add(oFile);
		JMenu oDevice = new JMenu("Device");
		addValidatorItem(oDevice, "Connect", "connect", "connect");
		// Read and Open use the same read validator. runValidator reads the device only for
		// actions starting with read, so Open works on the stored values.
		addValidatorItem(oDevice, "Read", "read", "read configuration from device");
		addValidatorItem(oDevice, "Open", "read", "open");
		addValidatorItem(oDevice, "Write", "write", "write");
		addValidatorItem(oDevice, "Save", "write", "save");
		addValidatorItem(oDevice, "Save As", "write", "save as");
		oBar.add(oDevice);
		JMenu oWindows = new JMenu("Windows");
		for (final XWindow oWindow : Window.getWindows())
		{
			// a plug-in screen's own fields are shown by the plug-in
			if (Host.get("window." + oWindow.get_window_name()) != null)
			{
				continue;
			}
			oWindows.add(item(oWindow.get_window_name(), new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					showHostWindow(oWindow);
				}
			}));
		}
		// The TreeSet sorts the plug-in screen names, and substring(7) drops the seven-character
		// window. prefix.
		for (final String sKey : new TreeSet<String>(Host.s_oProps.stringPropertyNames()))
		{
			if (sKey.startsWith("window."))
			{
				oWindows.add(item(sKey.substring(7), new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						showPlugin(sKey.substring(7));
					}
				}));
			}
		}
		oBar.add(oWindows);
		m_oFrame.setJMenuBar(oBar);
		m_oFrame.setContentPane(m_oDesktop);
		m_oFrame.setTitle("Example host - " + sDataFile);
		m_oFrame.setSize(1000, 700);
		m_oFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		m_oFrame.setVisible(true);
		// host windows show the fields' live values
		new Timer(500, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_oDesktop.repaint();
			}
		}).start();
	}

	private static JMenuItem item(String sName, ActionListener oAction)
	{
		JMenuItem oItem = new JMenuItem(sName);
		oItem.addActionListener(oAction);
		return oItem;
	}

	private void addValidatorItem(JMenu oMenu, final String sName, final String sValidator, final String sAction)
	{
		final String sClass = Host.get("validator." + sValidator);
		// No validator configured under this name means no menu item.
		if (sClass == null)
		{
			return;
		}
		oMenu.add(item(sName, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				runValidator(sClass, sAction);
			}
		}));
	}

	/** Runs a validator as the host does around connect, read, write and save. */
	private void runValidator(String sClass, String sAction)
	{
		// Cleared so that the popup printed at the end belongs to this run.
		Host.s_sLastMessage = null;
		// Only actions starting with read, such as read configuration from device, first load each
		// field's device value into both its current and saved values. Fields with no device value
		// keep theirs.
		if (sAction.startsWith("read"))
		{
			// the host's read of the device
			for (XField oField : allFields())
			{
				String sValue = Host.deviceValue(oField.get_field_name());
				if (sValue != null)
				{
					oField.set_current_value(sValue);
					oField.set_saved_value(sValue);
				}
			}
		}
		boolean bResult;
		try
		{
			// A new validator instance is made on each run. A missing class, a class that is not a
			// validator, or an exception in validate all end as IllegalStateException.
			bResult = ((ObjectValidatorIfc) Class.forName(sClass).newInstance()).validate(new Object[] { sAction });
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		// Only a successful write goes to the device; save and save as change no snmp entries.
		// Every field's saved value takes its current value, and each non-null current value
		// becomes its snmp.<name> entry.
		if (bResult && sAction.equals("write"))
		{
			// the host's write to the device
			for (XField oField : allFields())
			{
				oField.set_saved_value(oField.get_current_value());
				if (oField.get_current_value() != null)
				{
					Host.s_oProps.setProperty("snmp." + oField.get_field_name(), oField.get_current_value());
				}
			}
		}
		System.out.println(sAction + ": " + bResult + (Host.s_sLastMessage == null ? "" : ", popup: " + Host.s_sLastMessage));
	}

	private static List<XField> allFields()
	{
		List<XField> oFields = new ArrayList<XField>();
		for (XWindow oWindow : Window.getWindows())
		{
			Enumeration<XField> oInWindow = oWindow.getFieldsInWindow();
			while (oInWindow.hasMoreElements())
			{
				oFields.add(oInWindow.nextElement());
			}
		}
		return oFields;
	}

	/** A plain window of the host: field name, current value and saved value. */
	private void showHostWindow(XWindow oWindow)
	{
		// The field list is taken once when the window opens; its rows are then read live on each
		// repaint.
		final List<XField> oFields = new ArrayList<XField>();
		Enumeration<XField> oInWindow = oWindow.getFieldsInWindow();
		while (oInWindow.hasMoreElements())
		{
			oFields.add(oInWindow.nextElement());
		}
		JTable oTable = new JTable(new AbstractTableModel()
		{
			public int getRowCount()
			{
				return oFields.size();
			}

			public int getColumnCount()
			{
				return 3;
			}

			public String getColumnName(int nColumn)
			{
				return new String[] { "Field", "Current value", "Saved value" }[nColumn];
			}

			public Object getValueAt(int nRow, int nColumn)
			{
				XField oField = oFields.get(nRow);
				// Disabled fields are marked in the name column. Only the current value of an
				// enabled field can be edited, and this is checked at each edit.
				return nColumn == 0 ? oField.get_field_name() + (oField.isEnabled() ? "" : " (disabled)")
						: nColumn == 1 ? oField.get_current_value() : oField.get_saved_value();
			}

			public boolean isCellEditable(int nRow, int nColumn)
			{
				return nColumn == 1 && oFields.get(nRow).isEnabled();
			}

			public void setValueAt(Object oValue, int nRow, int nColumn)
			{
				// Only column 1 reaches here, since isCellEditable allows no other.
				Host.updateField(oFields.get(nRow), (String) oValue);
			}
		});
		// Each click opens a new resizable, closable, maximizable and iconifiable frame, even when
		// one for this window is already open.
		JInternalFrame oFrame = new JInternalFrame(oWindow.get_window_name(), true, true, true, true);
		oFrame.add(new JScrollPane(oTable));
		oFrame.setSize(500, 300);
		m_oDesktop.add(oFrame);
		oFrame.setVisible(true);
	}

	/** Opens a plug-in window as the host does: id, tables, initial field values, screens ready. */
	private void showPlugin(String sScreen)
	{
		NewGuiWindow oPlugin = m_oPlugins.get(sScreen);
		// The first click builds the plug-in; later clicks only show it again.
		if (oPlugin == null)
		{
			try
			{
				oPlugin = (NewGuiWindow) Class.forName(Host.get("window." + sScreen)).newInstance();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
			// Setup follows the host's order: window id, then the comma-separated tables in
			// tables.<screen>, then the initial field values, then handleScreensReady. Only after
			// that is the frame added and the plug-in kept.
			oPlugin.setWindowId(sScreen);
			String sTables = Host.get("tables." + sScreen);
			for (String sTable : sTables == null ? new String[0] : sTables.split(","))
			{
				oPlugin.getPnmTablesListener().pnmTableAdded(sTable.trim(), Host.s_oTables.get(sTable.trim()));
			}
			PnmFieldsListener oListener = oPlugin.getPnmFieldsListener();
			if (oListener != null)
			{
				// The listener is registered under the screen name before the initial values are
				// pushed. It gets one call per field of the screen's window, with that field's
				// current value and enabled state.
				Host.s_oFieldsListeners.put(sScreen, oListener);
				Enumeration<XField> oFields = Host.getWindow(sScreen).getFieldsInWindow();
				while (oFields.hasMoreElements())
				{
					XField oField = oFields.nextElement();
					oListener.pnmFieldValueSet(oField.get_field_name(), oField.get_current_value(), true,
							oField.isEnabled(), false, oField.get_current_value());
				}
			}
			oPlugin.handleScreensReady();
			m_oDesktop.add(oPlugin.getJInternalFrame());
			m_oPlugins.put(sScreen, oPlugin);
		}
		oPlugin.showWindow();
	}

	/** Writes the custom report of each open plug-in window into one HTML file. */
	private void report()
	{
		try
		{
			// Each report is a new temp file whose path is printed. Only plug-ins already opened
			// that have a custom report add a section.
			File oFile = File.createTempFile("report", ".html");
			FileWriter oWriter = new FileWriter(oFile);
			oWriter.write("<html><body>\n");
			for (NewGuiWindow oPlugin : m_oPlugins.values())
			{
				if (oPlugin.hasCustomReport())
				{
					oWriter.write("<h2>" + oPlugin.getWindowName() + "</h2>\n");
					oPlugin.printCustomReport(oWriter);
				}
			}
			oWriter.write("</body></html>\n");
			oWriter.close();
			System.out.println("report: " + oFile.getPath());
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
