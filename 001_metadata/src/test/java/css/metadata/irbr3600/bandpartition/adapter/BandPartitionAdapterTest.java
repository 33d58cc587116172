/*
 * Tests the band partition adapter through its Swing window and through direct calls, reading
 * results from the irbr3600 example tables held by the Host stub. A stored row reads as block
 * number, a second column, low id, high id and mode, with ids in unpadded hex. Rows whose second
 * column is 2 are not shown in the view. open hands in band_partition_group or
 * radio_mod_partition_group and finds the window's JTable. Adding a range splits the block that
 * holds it; blocks are capped at 32; block 1 cannot be deleted; ids typed in the window must be
 * hex.
 */
package css.metadata.irbr3600.bandpartition.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import stubs.Host;

public class BandPartitionAdapterTest {
	private static final String SUB = "band_partition_group";
	private static final String MOD = "radio_mod_partition_group";
	private static final String SPAN = "spans existing ranges";
	private static final String MAX = "Unable to add block, maximum reached.";
	private BandPartitionAdapter adapter;
	private String table;
	private JTable view;

	// as the host: data file loaded, table handed in, screens ready
	private void open(String name) throws Exception {
		Host.load("../example/irbr3600.properties");
		table = name;
		adapter = new BandPartitionAdapter();
		adapter.getPnmTablesListener().pnmTableAdded(name, Host.s_oTables.get(name));
		adapter.handleScreensReady();
		// The window's first JTable is the block view.
		view = find(adapter.getJInternalFrame(), JTable.class).get(0);
	}

	private String row(int idx) {
		StringBuilder s = new StringBuilder();
		for (String v : Host.s_oTables.get(table).getRows().get(idx)) {
			s.append(s.length() == 0 ? "" : ",").append(v);
		}
		return s.toString();
	}

	/**
	 * Checks only the first expected.length rows.
	 */
	private void rows(String... expected) {
		for (int i = 0; i < expected.length; ++i) {
			assertEquals(expected[i], row(i));
		}
	}

	/**
	 * Depth-first search; it does not look inside a component that already matches.
	 */
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/**
	 * Clicks every button with that text, not just the first.
	 */
	private void click(String text) {
		for (AbstractButton b : find(adapter.getJInternalFrame(), AbstractButton.class)) {
			if (text.equals(b.getText())) {
				b.doClick();
			}
		}
	}

	/**
	 * The first two text fields are taken as the low and high ids.
	 */
	private void addInWindow(String low, String high) {
		List<JTextField> fields = find(adapter.getJInternalFrame(), JTextField.class);
		fields.get(0).setText(low);
		fields.get(1).setText(high);
		click("Add");
	}

	@Test
	public void openShowsEnabledBlocks() throws Exception {
		open(MOD);
		assertEquals("Radio Modulation Partition", adapter.getWindowName());
		assertEquals(1, view.getRowCount());
		assertEquals("Modulation", view.getColumnName(4));
		// The view shows ids padded to four hex digits: stored 0 reads 0000.
		assertEquals("1 0000 ffff Analog", view.getValueAt(0, 1) + " " + view.getValueAt(0, 2) + " "
				+ view.getValueAt(0, 3) + " " + view.getValueAt(0, 4));
	}

	@Test
	public void addRangeSplitsBlockAndRefusesNonHex() throws Exception {
		open(SUB);
		assertEquals("Band Partition", adapter.getWindowName());
		addInWindow("100", "1ff");
		// Adding 100–1ff inside 0–ffff splits it into three blocks: 0–ff, 100–1ff and 200–ffff;
		// row 4 is not shown.
		rows("1,1,0,ff,1", "2,1,100,1ff,1", "3,1,200,ffff,1", "4,2,0,0,1");
		assertEquals("0100", view.getValueAt(1, 2));
		addInWindow("3zz", "400");
		assertEquals("The low and high ids must be hex numbers, e.g. 100 and 1ff.", Host.s_sLastMessage);
		// The refused entry leaves the view at three rows.
		assertEquals(3, view.getRowCount());
	}

	@Test
	public void deleteBlockInWindow() throws Exception {
		open(SUB);
		adapter.addBlock(0x100, 0x1ff);
		view.setRowSelectionInterval(1, 1);
		click("Delete");
		// Deleting block 2 (100–1ff) widens block 1 to 0–1ff; 200–ffff becomes block 2, and a
		// hidden row 3 copies it.
		rows("1,1,0,1ff,1", "2,1,200,ffff,1", "3,2,200,ffff,1");
		assertEquals(2, view.getRowCount());
		view.setRowSelectionInterval(0, 0);
		click("Delete");
		// Block 1 cannot be deleted, so both rows stay.
		assertEquals(2, view.getRowCount());
	}

	@Test
	public void changeModeInWindowMarksRow() throws Exception {
		open(MOD);
		assertEquals("", view.getValueAt(0, 0));
		// Choosing ASTRO stores mode 2 and marks the row with "*".
		view.setValueAt("ASTRO", 0, 4);
		rows("1,1,0,ffff,2");
		assertEquals("ASTRO", view.getValueAt(0, 4));
		assertEquals("*", view.getValueAt(0, 0));
	}

	@Test
	public void applyAndReport() throws Exception {
		open(SUB);
		adapter.setBlockModeField("Sub Band", 1);
		adapter.applyChanges();
		assertEquals("*", view.getValueAt(0, 0));
		File f = File.createTempFile("report", ".html");
		FileWriter w = new FileWriter(f);
		adapter.printCustomReport(w);
		w.close();
		assertEquals("<p>Block = 1</p>\n<p>Low ID = 0000</p>\n<p>High ID = ffff</p>\n<p>Sub Band = Sub Band</p>\n"
				+ "<p>---</p>\n", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		// a report that can't be written is not taken as written
		assertThrows(RuntimeException.class, () -> adapter.printCustomReport(w));
		f.delete();
	}

	@Test
	public void splitSharingAnEndGivesTwoAndKeepsMode() throws Exception {
		open(MOD);
		adapter.setBlockModeField("ASTRO", 1);
		assertEquals(1, adapter.addBlock(0, 0xff));
		assertEquals(1, adapter.addBlock(0x200, 0xffff));
		assertEquals(2, adapter.addBlock(0x300, 0x3ff));
		// A block sharing one end of a range adds one block and returns 1; one inside a range adds
		// two and returns 2. New blocks keep mode 2.
		rows("1,1,0,ff,2", "2,1,100,1ff,2", "3,1,200,2ff,2", "4,1,300,3ff,2", "5,1,400,ffff,2");
	}

	@Test
	public void spanningOrEqualRangeGivesError() throws Exception {
		open(SUB);
		assertEquals(0, adapter.addBlock(0, 0xffff));
		// A range equal to or crossing block bounds returns 0; the message gives the ids in
		// unpadded hex.
		assertEquals("The requested range 0 and ffff spans existing ranges. Please delete the existing ranges first.",
				Host.s_sLastMessage);
		adapter.addBlock(0, 0xff);
		Host.s_sLastMessage = null;
		assertEquals(0, adapter.addBlock(0xf0, 0x1ff));
		assertTrue(Host.s_sLastMessage.contains(SPAN));
		rows("1,1,0,ff,1", "2,1,100,ffff,1", "3,2,0,0,1");
	}

	@Test
	public void splitPast32BlocksGivesError() throws Exception {
		open(SUB);
		// The first call splits 0 off 0–ffff. Each later call splits one more id off, leaving 31
		// blocks: 0 to 1d and 1e–ffff.
		for (int id = 0; id < 30; ++id) {
			adapter.addBlock(id, id);
		}
		// 100–1ff would add two blocks and make 33, so it is refused.
		assertEquals(0, adapter.addBlock(0x100, 0x1ff));
		assertEquals(MAX, Host.s_sLastMessage);
		// 1e–1e adds one block, the 32nd.
		assertEquals(1, adapter.addBlock(0x1e, 0x1e));
		Host.s_sLastMessage = null;
		assertEquals(0, adapter.addBlock(0x1f, 0x1f));
		assertEquals(MAX, Host.s_sLastMessage);
		assertEquals("32,1,1f,ffff,1", row(31));
	}

	@Test
	public void deleteLastBlockAndNotBlockOne() throws Exception {
		open(SUB);
		adapter.addBlock(0x100, 0x1ff);
		adapter.deleteBlock(1);
		adapter.deleteBlock(3);
		// deleteBlock(1) is refused. Deleting block 3 widens block 2 to 100–ffff, and a hidden row
		// 3 keeps 200–ffff.
		rows("1,1,0,ff,1", "2,1,100,ffff,1", "3,2,200,ffff,1");
	}
}
