/*
 * Edits one wildcard table through the adapter and shows a marker beside each element, set to "*"
 * when the user changes it or when an indicator setter reports one. rebuild clears and recreates
 * every row from the adapter, and each state, condition and command change calls it. The markers
 * live in fields and are reused, so their marks survive a rebuild. Command markers are a list of
 * pairs kept aligned with the command order: adding or removing a command adds or removes its
 * pair. The static helpers build the combos, rows, labels and markers that BinaryGroupsManager
 * also uses.
 */
package css.metadata.common_br.wildcard.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import css.core.util.CssLogger;
import css.metadata.common_br.wildcard.adapter.DescriptionItem;
import css.metadata.common_br.wildcard.adapter.IListItem;
import css.metadata.common_br.wildcard.adapter.WildCardAdapter;
import css.metadata.common_br.wildcard.model.CommandItem;

/**
 * One wildcard table: description and type, three states (with their values) joined by two
 * conditions, the actions and the inactions with an empty choice to add one, and beside each
 * element a marker showing its indicator ("*" while it differs from the table as last applied).
 */
public class WildcardTablePanel extends JPanel
{
	private static final CssLogger LOG = CssLogger.getCssLogger(WildcardTablePanel.class);

	private final WildCardAdapter m_oAdapter;
	/**
	 * Not final: the tables tab resets it after a lower table is deleted, and every later adapter
	 * call uses the new index.
	 */
	private int m_nTableIdx;
	private final JLabel m_oDescMarker = createMarker();
	/**
	 * Two condition and three state markers, one per slot rebuild can show; the indicator setters
	 * index them directly.
	 */
	private final JLabel[] m_aoConditionMarkers = createMarkers(2);
	private final JLabel[] m_aoStateMarkers = createMarkers(3);
	private final JLabel[] m_aoStateValueMarkers = createMarkers(3);
	// per command: the marker of the command and the one of its value
	private final List<JLabel[]> m_aoActionMarkers = new ArrayList<JLabel[]>();
	private final List<JLabel[]> m_aoInactionMarkers = new ArrayList<JLabel[]>();

	WildcardTablePanel(WildCardAdapter oAdapter, int nTableIdx)
	{
		m_oAdapter = oAdapter;
		m_nTableIdx = nTableIdx;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		rebuild();
	}

	/** The table shown moved to another index (a table before it was deleted). */
	void setTableIdx(int nTableIdx)
	{
		m_nTableIdx = nTableIdx;
	}

	/** Rebuilds the rows from the table as it is now; the markers stay. */
	void rebuild()
	{
		// Only the rows go; the marker labels are put into the new rows.
		removeAll();
		DescriptionItem oDesc = m_oAdapter.getDescriptionItem(m_nTableIdx);
		final JTextField oText = new JTextField(oDesc.getDescription(), 16);
		// The description is committed both on Enter and on focus loss.
		oText.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent oEvent)
			{
				commitDescription(oText);
			}
		});
		oText.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent oEvent)
			{
				commitDescription(oText);
			}
		});
		add(row(label("Description"), oText, m_oDescMarker, new JLabel("   Type: " + oDesc.getTableTypeName())));

		List<IListItem> aoStates = m_oAdapter.getSelectedStates(m_nTableIdx);
		List<IListItem> aoConditions = m_oAdapter.getSelectedConditions(m_nTableIdx);
		// States and conditions interleave. With three states and two conditions the order is
		// state 1, condition 1, state 2, condition 2, state 3. A state with no condition after it
		// gets none.
		for (int nIdx = 0; nIdx < aoStates.size(); nIdx++)
		{
			addStateRow(nIdx, aoStates.get(nIdx));
			if (nIdx < aoConditions.size())
			{
				addConditionRow(nIdx, aoConditions.get(nIdx));
			}
		}
		addCommandRows(true);
		addCommandRows(false);
		revalidate();
		repaint();
	}

	private void addStateRow(final int nStateIdx, final IListItem oCurrent)
	{
		final JComboBox oCombo = createCombo(m_oAdapter.getAllStateListItems(m_nTableIdx, nStateIdx), oCurrent);
		// The listener is added after createCombo chose the current item, so that first selection
		// sends no update.
		oCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent oEvent)
			{
				IListItem oItem = (IListItem) oCombo.getSelectedItem();
				// Only a pick whose text differs from the current one counts; picking the shown
				// entry again changes nothing.
				if (false == oItem.toString().equals(oCurrent.toString()))
				{
					m_oAdapter.performListItemUpdate(oItem);
					mark(m_aoStateMarkers[nStateIdx], 1);
					// The whole panel is rebuilt so that every row shows the lists the adapter
					// gives after the update.
					rebuild();
				}
			}
		});
		// A spinner appears only when the adapter asks for state values and the item has a value;
		// without it, the row shows no value marker either.
		JSpinner oValue = m_oAdapter.isStateValuesNeeded() ? createValueSpinner(oCurrent, m_aoStateValueMarkers[nStateIdx]) : null;
		add(row(label("State " + (nStateIdx + 1)), oCombo, m_aoStateMarkers[nStateIdx], oValue,
				null == oValue ? null : m_aoStateValueMarkers[nStateIdx]));
	}

	private void addConditionRow(final int nCondIdx, final IListItem oCurrent)
	{
		final JComboBox oCombo = createCombo(m_oAdapter.getAllConditionListItems(nCondIdx, m_nTableIdx), oCurrent);
		oCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent oEvent)
			{
				IListItem oItem = (IListItem) oCombo.getSelectedItem();
				if (false == oItem.toString().equals(oCurrent.toString()))
				{
					m_oAdapter.performListItemUpdate(oItem);
					mark(m_aoConditionMarkers[nCondIdx], 1);
					rebuild();
				}
			}
		});
		add(row(label("Condition " + (nCondIdx + 1)), oCombo, m_aoConditionMarkers[nCondIdx]));
	}

	/** One row per command and a last, empty one: a command picked there is added. */
	private void addCommandRows(boolean bIsAction)
	{
		List<JLabel[]> aoMarkers = bIsAction ? m_aoActionMarkers : m_aoInactionMarkers;
		List<IListItem> aoCommands = m_oAdapter.getSelectedCommands(bIsAction, m_nTableIdx);
		// Pairs are only added here, never dropped, so existing commands keep their marks across
		// rebuilds; a pair goes only when its command is removed.
		while (aoMarkers.size() < aoCommands.size())
		{
			aoMarkers.add(createMarkers(2));
		}
		add(row(new JLabel(bIsAction ? "Actions (while the condition holds)" : "Inactions (while it does not)")));
		// The loop runs one past the last command to add the empty slot: two actions give the rows
		// 1, 2 and add.
		for (int nIdx = 0; nIdx <= aoCommands.size(); nIdx++)
		{
			addCommandRow(bIsAction, nIdx, nIdx < aoCommands.size() ? aoCommands.get(nIdx) : null);
		}
	}

	private void addCommandRow(boolean bIsAction, final int nIdx, IListItem oCurrent)
	{
		final List<JLabel[]> aoMarkers = bIsAction ? m_aoActionMarkers : m_aoInactionMarkers;
		List<IListItem> aoItems = m_oAdapter.getAllCommandListItems(bIsAction, m_nTableIdx);
		// the empty item stands for the slot that adds a command
		final IListItem oOld = null == oCurrent ? aoItems.get(0) : oCurrent;
		final JComboBox oCombo = createCombo(aoItems, oOld);
		oCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent oEvent)
			{
				CommandItem oItem = (CommandItem) oCombo.getSelectedItem();
				if (false == oItem.toString().equals(oOld.toString()))
				{
					// The picked item carries its slot index; for the add slot this equals the
					// current command count.
					oItem.setIndex(nIdx);
					if (m_oAdapter.isCommandChangeAllowed(oOld, oItem))
					{
						m_oAdapter.performListItemUpdate(oItem);
						// An empty text means the command was removed: its marker pair goes too,
						// so the pairs after it move up with their commands.
						if (oItem.toString().isEmpty())
						{
							aoMarkers.remove(nIdx);
						}
						else
						{
							// A pick in the add slot appends a command, so a pair is appended at
							// the same index before it is marked.
							if (nIdx == aoMarkers.size())
							{
								aoMarkers.add(createMarkers(2));
							}
							mark(aoMarkers.get(nIdx)[0], 1);
						}
					}
					// a refused change shows the command as it was
					rebuild();
				}
			}
		});
		// The add slot gets an array of nulls and no spinner; row skips nulls, so that slot shows
		// no marker.
		JLabel[] aoMarker = null == oCurrent ? new JLabel[2] : aoMarkers.get(nIdx);
		JSpinner oValue = null == oCurrent ? null : createValueSpinner(oCurrent, aoMarker[1]);
		add(row(label(null == oCurrent ? "add" : String.valueOf(nIdx + 1)), oCombo, aoMarker[0], oValue,
				null == oValue ? null : aoMarker[1]));
	}

	/** A choice of 1..max for an item with a value, null for one without. */
	private JSpinner createValueSpinner(final IListItem oItem, final JLabel oMarker)
	{
		if (false == oItem.hasValue())
		{
			return null;
		}
		// The start value is clamped into 1..max: with max 8, a value of 0 starts at 1 and 12
		// starts at 8. The spinner then offers only 1..max.
		int nValue = Math.max(1, Math.min(oItem.getMaxValue(), oItem.getValue()));
		final JSpinner oSpinner = new JSpinner(new SpinnerNumberModel(nValue, 1, oItem.getMaxValue(), 1));
		oSpinner.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent oEvent)
			{
				// Each spinner change writes into the item and sends it at once, without
				// rebuilding the panel.
				oItem.setValue(((Integer) oSpinner.getValue()).intValue());
				m_oAdapter.performListItemUpdate(oItem);
				mark(oMarker, 1);
			}
		});
		return oSpinner;
	}

	private void commitDescription(JTextField oText)
	{
		DescriptionItem oItem = m_oAdapter.getDescriptionItem(m_nTableIdx);
		// Nothing is sent when the text equals the stored description, so a focus loss right after
		// Enter does nothing.
		if (null != oItem && false == oItem.getDescription().equals(oText.getText()))
		{
			oItem.setDescription(oText.getText());
			m_oAdapter.performDescriptionItemUpdate(oItem);
			// the table keeps 16 printable characters
			oText.setText(m_oAdapter.getDescriptionItem(m_nTableIdx).getDescription());
			mark(m_oDescMarker, 1);
		}
	}

	public void setTableDescIndicator(int nIndicator)
	{
		LOG.enter("setTableDescIndicator", nIndicator);
		mark(m_oDescMarker, nIndicator);
		LOG.exit("setTableDescIndicator");
	}

	public void setConditionIndicator(int nCondIdx, int nIndicator)
	{
		LOG.enter("setConditionIndicator", nCondIdx, nIndicator);
		mark(m_aoConditionMarkers[nCondIdx], nIndicator);
		LOG.exit("setConditionIndicator");
	}

	public void setStateIndicator(int nStateIdx, int nIndicator)
	{
		LOG.enter("setStateIndicator", nStateIdx, nIndicator);
		mark(m_aoStateMarkers[nStateIdx], nIndicator);
		LOG.exit("setStateIndicator");
	}

	public void setStateValueIndicator(int nStateIdx, int nIndicator)
	{
		LOG.enter("setStateValueIndicator", nStateIdx, nIndicator);
		mark(m_aoStateValueMarkers[nStateIdx], nIndicator);
		LOG.exit("setStateValueIndicator");
	}

	public void setCommandIndicator(boolean bIsAction, int nCommandIndicator, int nValueIndicator, int nCmdIdx)
	{
		LOG.enter("setCommandIndicator", bIsAction, nCommandIndicator, nValueIndicator, nCmdIdx);
		List<JLabel[]> aoMarkers = bIsAction ? m_aoActionMarkers : m_aoInactionMarkers;
		// An index past the known pairs is ignored.
		if (nCmdIdx < aoMarkers.size())
		{
			mark(aoMarkers.get(nCmdIdx)[0], nCommandIndicator);
			mark(aoMarkers.get(nCmdIdx)[1], nValueIndicator);
		}
		LOG.exit("setCommandIndicator");
	}

	/** A choice of the items, showing the one named like oCurrent. */
	static JComboBox createCombo(List<? extends IListItem> aoItems, IListItem oCurrent)
	{
		// The combo gets the items as an array, taken when it is made.
		JComboBox oCombo = new JComboBox(aoItems.toArray());
		// arrow keys move in the open list; only a click or Enter picks (each pick is an edit)
		oCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		// Matching is by text and the loop runs to the end, so with equal texts the last match
		// wins; with no match the combo stays on its first item.
		for (IListItem oItem : aoItems)
		{
			if (oItem.toString().equals(oCurrent.toString()))
			{
				oCombo.setSelectedItem(oItem);
			}
		}
		return oCombo;
	}

	/** A left-aligned row of the components that are not null. */
	static JPanel row(JComponent... aoComponents)
	{
		// Left aligned, with 4-pixel gaps between components and 1 pixel above and below, so rows
		// stack tightly.
		JPanel oRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
		for (JComponent oComponent : aoComponents)
		{
			if (null != oComponent)
			{
				oRow.add(oComponent);
			}
		}
		return oRow;
	}

	static JLabel label(String sText)
	{
		JLabel oLabel = new JLabel(sText);
		// A fixed 125-pixel width lines up the choices of every row behind their labels.
		oLabel.setPreferredSize(new Dimension(125, oLabel.getPreferredSize().height));
		return oLabel;
	}

	static JLabel createMarker()
	{
		JLabel oMarker = new JLabel(" ");
		oMarker.setForeground(Color.RED);
		oMarker.setToolTipText("Changed since the last apply");
		// A fixed 10-pixel width keeps the row from shifting when the text turns from a space to
		// "*".
		oMarker.setPreferredSize(new Dimension(10, oMarker.getPreferredSize().height));
		return oMarker;
	}

	private static JLabel[] createMarkers(int nCount)
	{
		JLabel[] aoMarkers = new JLabel[nCount];
		for (int nIdx = 0; nIdx < nCount; nIdx++)
		{
			aoMarkers[nIdx] = createMarker();
		}
		return aoMarkers;
	}

	/** Shows the indicator: "*" for 1, nothing for 0. */
	static void mark(JLabel oMarker, int nIndicator)
	{
		// Any nonzero indicator, not only 1, shows "*".
		oMarker.setText(0 == nIndicator ? " " : "*");
	}
}
