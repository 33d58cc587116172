package css.metadata.irbr3600.bandpartition.view;

import css.metadata.irbr3600.bandpartition.adapter.BandPartitionAdapter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Window of the band partition adapter: the enabled blocks (a marker for modified rows, block
 * number, low and high id, mode), a low/high hex input with an Add button and a Delete button
 * for the selected block. The widgets are built in launchGui, once the adapter has its table.
 */
public class BandPartitionFrame extends JInternalFrame {
	private static final String MSG_NOT_HEX = "The low and high ids must be hex numbers, e.g. 100 and 1ff.";
	private static final int COL_MODE = 4;
	private BandPartitionAdapter m_adapter;
	private BlocksTableModel m_model;
	private JTable m_table;
	private JTextField m_lowField = new JTextField(5);
	private JTextField m_highField = new JTextField(5);
	private JButton m_deleteButton = new JButton("Delete");

	public BandPartitionFrame(BandPartitionAdapter adapter) {
		super("", true, true, true, true);
		// the host keeps the window and shows it again from its Windows menu
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		m_adapter = adapter;
	}

	/**
	 * Called by the adapter once its table is known: sets the title, builds the table with the
	 * mode choice and the add/delete controls.
	 */
	public void launchGui() {
		setTitle(m_adapter.isInSubbandMode() ? "Band Partition" : "Radio Modulation Partition");
		m_model = new BlocksTableModel();
		m_table = new JTable(m_model);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.getColumnModel().getColumn(0).setMaxWidth(20);
		JComboBox modeChoice = new JComboBox(new String[] { m_adapter.getGuiValBlockModeDefault(),
				m_adapter.getGuiValBlockModeNondefault() });
		m_table.getColumnModel().getColumn(COL_MODE).setCellEditor(new DefaultCellEditor(modeChoice));
		// block 1 can't be deleted, so Delete is on only for a later block
		m_deleteButton.setEnabled(false);
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				m_deleteButton.setEnabled(m_table.getSelectedRow() > 0);
			}
		});

		JButton addButton = new JButton("Add");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRange();
			}
		});
		m_deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = m_table.getSelectedRow();
				if (row >= 0) {
					m_adapter.deleteBlock(row + 1);
					refresh();
				}
			}
		});

		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(new JLabel(m_adapter.getLabelFromCode(BandPartitionAdapter.COL_CODE_ID_LOW)));
		controls.add(m_lowField);
		controls.add(new JLabel(m_adapter.getLabelFromCode(BandPartitionAdapter.COL_CODE_ID_HIGH)));
		controls.add(m_highField);
		controls.add(addButton);
		controls.add(m_deleteButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(m_table), BorderLayout.CENTER);
		getContentPane().add(controls, BorderLayout.SOUTH);
		setSize(480, 320);
	}

	/** The table rows were saved by the host: show them again. */
	public void handleParametersSaved() {
		refresh();
	}

	// Reads the low and high ids as hex and asks the adapter to split the block holding them.
	private void addRange() {
		int low;
		int high;
		try {
			low = Integer.parseInt(m_lowField.getText().trim(), BandPartitionAdapter.HEX_RADIX);
			high = Integer.parseInt(m_highField.getText().trim(), BandPartitionAdapter.HEX_RADIX);
		} catch (NumberFormatException e) {
			m_adapter.showErrorMsgBox(MSG_NOT_HEX);
			return;
		}
		m_adapter.addBlock(low, high);
		refresh();
	}

	private void refresh() {
		if (m_model != null) {
			m_model.fireTableDataChanged();
		}
		m_deleteButton.setEnabled(m_table != null && m_table.getSelectedRow() > 0);
	}

	/** One row per enabled block, read from the adapter each time. */
	private class BlocksTableModel extends AbstractTableModel {
		public int getRowCount() {
			return m_adapter.getNumberOfEnabledBlocks();
		}

		public int getColumnCount() {
			return 5;
		}

		public String getColumnName(int col) {
			switch (col) {
			case 0:
				return "";
			case 1:
				return m_adapter.getLabelFromCode(BandPartitionAdapter.COL_CODE_BLOCK_ID);
			case 2:
				return m_adapter.getLabelFromCode(BandPartitionAdapter.COL_CODE_ID_LOW);
			case 3:
				return m_adapter.getLabelFromCode(BandPartitionAdapter.COL_CODE_ID_HIGH);
			default:
				return m_adapter.getLabelFromCode(m_adapter.isInSubbandMode() ? BandPartitionAdapter.COL_CODE_SUBBAND
						: BandPartitionAdapter.COL_CODE_MODULATION);
			}
		}

		public Object getValueAt(int row, int col) {
			int blockNum = row + 1;
			switch (col) {
			case 0:
				return m_adapter.isRowModified(row) ? "*" : "";
			case 1:
				return String.valueOf(blockNum);
			case 2:
				return toFourHex(m_adapter.getLowIdFieldVal(blockNum));
			case 3:
				return toFourHex(m_adapter.getHighIdFieldVal(blockNum));
			default:
				return m_adapter.getBlockModeField(blockNum);
			}
		}

		public boolean isCellEditable(int row, int col) {
			return col == COL_MODE;
		}

		public void setValueAt(Object value, int row, int col) {
			m_adapter.setBlockModeField((String) value, row + 1);
			refresh();
		}

		private String toFourHex(String value) {
			return String.format("%04x", Integer.parseInt(value, BandPartitionAdapter.HEX_RADIX));
		}
	}
}
