/*
 * Shows one sub-tab per wildcard table and four buttons, all handled by actionPerformed, which
 * tells them apart by their text. rebuild recreates every sub-tab from the adapter's table count.
 * Add and delete change the sub-tabs in place, so the other panels keep their markers. The adapter
 * holds the tables; this tab keeps m_aoPanels in step with the tab order and enables Delete only
 * while more than one panel is shown.
 */
package css.metadata.common_br.wildcard.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import css.core.util.CssLogger;
import css.metadata.common_br.wildcard.adapter.WildCardAdapter;

/**
 * The WildCard Tables tab: one sub-tab per table and the buttons that add, delete and load tables.
 */
public class WildCardTablesTab extends JPanel implements ActionListener
{
	private static final CssLogger LOG = CssLogger.getCssLogger(WildCardTablesTab.class);
	private static final String ADD_TABLE = "Add Table";
	private static final String DELETE_TABLE = "Delete Table";
	private static final String LOAD_DEFAULTS = "Load Default Tables";
	private static final String LOAD_CODEPLUG = "Load WinRSS Codeplug";

	private final WildCardAdapter m_oAdapter;
	private final JTabbedPane m_oTables = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	/**
	 * Parallel to the tabs of m_oTables: position n holds the panel of table n, shown in tab n.
	 */
	private final List<WildcardTablePanel> m_aoPanels = new ArrayList<WildcardTablePanel>();
	private final JButton m_oDeleteButton = new JButton(DELETE_TABLE);

	WildCardTablesTab(WildCardAdapter oAdapter)
	{
		super(new BorderLayout());
		m_oAdapter = oAdapter;
		JPanel oButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		oButtons.add(new JButton(ADD_TABLE));
		oButtons.add(m_oDeleteButton);
		oButtons.add(new JButton(LOAD_DEFAULTS));
		oButtons.add(new JButton(LOAD_CODEPLUG));
		// Every component of oButtons is one of the four buttons, so the cast holds; the tab
		// itself listens and dispatches by button text.
		for (int nIdx = 0; nIdx < oButtons.getComponentCount(); nIdx++)
		{
			((JButton) oButtons.getComponent(nIdx)).addActionListener(this);
		}
		add(m_oTables, BorderLayout.CENTER);
		add(oButtons, BorderLayout.SOUTH);
	}

	/** One sub-tab per table of the model, the selected one kept where it still exists. */
	void rebuild()
	{
		// Read before removeAll, which drops the selection; if the old index is past the new last
		// tab, the first tab stays selected.
		int nSelected = m_oTables.getSelectedIndex();
		m_oTables.removeAll();
		m_aoPanels.clear();
		for (int nIdx = 0; nIdx < m_oAdapter.getTableCount(); nIdx++)
		{
			addPanel(nIdx);
		}
		if (nSelected >= 0 && nSelected < m_aoPanels.size())
		{
			m_oTables.setSelectedIndex(nSelected);
		}
		updateDeleteButton();
	}

	private void addPanel(int nTableIdx)
	{
		WildcardTablePanel oPanel = new WildcardTablePanel(m_oAdapter, nTableIdx);
		m_aoPanels.add(oPanel);
		// the rows keep their height at the top of the sub-tab
		JPanel oHolder = new JPanel(new BorderLayout());
		oHolder.add(oPanel, BorderLayout.NORTH);
		m_oTables.addTab("Table " + (nTableIdx + 1), new JScrollPane(oHolder));
	}

	/** The last table can't be deleted: the stored form holds at least one. */
	private void updateDeleteButton()
	{
		m_oDeleteButton.setEnabled(m_aoPanels.size() > 1);
	}

	public WildcardTablePanel getPanelForTableIdx(int nTableIdx)
	{
		LOG.enter("getPanelForTableIdx", nTableIdx);
		WildcardTablePanel oPanel = nTableIdx < m_aoPanels.size() ? m_aoPanels.get(nTableIdx) : null;
		LOG.exit("getPanelForTableIdx", oPanel);
		return oPanel;
	}

	public void actionPerformed(ActionEvent oEvent)
	{
		LOG.enter("actionPerformed", oEvent.getActionCommand());
		int nSelected = m_oTables.getSelectedIndex();
		if (ADD_TABLE.equals(oEvent.getActionCommand()))
		{
			// A negative index means the adapter added no table, so no sub-tab is made.
			int nIdx = m_oAdapter.addTable();
			if (nIdx >= 0)
			{
				addPanel(nIdx);
				m_oTables.setSelectedIndex(nIdx);
			}
		}
		else if (DELETE_TABLE.equals(oEvent.getActionCommand()))
		{
			// Nothing is deleted unless a tab is selected, the user confirms and the adapter
			// reports the table deleted; a refused delete leaves every tab as it was.
			if (nSelected >= 0 && m_oAdapter.showYesNoMessageBox("Delete Table " + (nSelected + 1) + "?")
					&& m_oAdapter.deleteTable(nSelected))
			{
				// the later tables move up one index
				m_aoPanels.remove(nSelected);
				m_oTables.removeTabAt(nSelected);
				// Deleting table 2 of 4 gives the panels of tables 3 and 4 the indices 1 and 2 and
				// the titles Table 2 and Table 3, matching the adapter's new order.
				for (int nIdx = nSelected; nIdx < m_aoPanels.size(); nIdx++)
				{
					m_aoPanels.get(nIdx).setTableIdx(nIdx);
					m_oTables.setTitleAt(nIdx, "Table " + (nIdx + 1));
				}
			}
		}
		else if (LOAD_DEFAULTS.equals(oEvent.getActionCommand()))
		{
			if (m_oAdapter.showYesNoMessageBox("Replace all tables with the default tables?"))
			{
				m_oAdapter.loadDefaultTables(true);
			}
		}
		else
		{
			// Only the codeplug button reaches this branch.
			JFileChooser oChooser = new JFileChooser();
			if (JFileChooser.APPROVE_OPTION == oChooser.showOpenDialog(this))
			{
				m_oAdapter.loadFromWinRSSCodeplug(oChooser.getSelectedFile());
			}
		}
		// Runs after every branch, so Delete follows the panel count whatever changed it.
		updateDeleteButton();
		LOG.exit("actionPerformed");
	}
}
