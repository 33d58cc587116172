/*
 * Checks the wildcard adapter against the irbr3600 example data, reusing the static helpers of
 * WildCardAdapterTest, so load must run before open. Opening should store that radio's two
 * predefined D tables. Loading a codeplug file whose mode byte is 2 should replace them with the
 * file's single table and list its expanded-only items.
 */
package css.metadata.common_br.wildcard.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import css.metadata.common_br.wildcard.model.CommandItem;
import css.metadata.common_br.wildcard.model.CommandType;
import css.metadata.common_br.wildcard.model.StateItem;
import css.metadata.common_br.wildcard.model.StateType;
import css.metadata.common_br.wildcard.model.WildCardModel;
import css.metadata.common_br.wildcard.model.WildCardTable;

public class WildCardAdapterIrTest
{
	@Test
	public void ir3600OpensWithItsPredefinedTables() throws Exception
	{
		WildCardAdapterTest.load("irbr3600.properties");
		WildCardAdapterTest.open();
		assertEquals("DD", WildCardAdapterTest.types());
		// Reads the table back from the stored segments, not from the adapter, so this checks what
		// open wrote to the host.
		assertEquals("Input 2 Audio", WildCardAdapterTest.stored().getTable(1).getDescription());
	}

	@Test
	public void ir3600CodeplugLoadsInExpandedMode() throws Exception
	{
		WildCardAdapterTest.load("irbr3600.properties");
		WildCardAdapter oAdapter = WildCardAdapterTest.open();
		// an expanded codeplug whose table holds expanded-only items
		WildCardModel oModel = new WildCardModel();
		// createEmptyTable returns the new table's index, and getTable fetches it to edit.
		WildCardTable oTable = oModel.getTable(oModel.createEmptyTable());
		new StateItem(oTable, StateType.TIMER_EXPIRED, 0).processItemSelection();
		// true puts the command in the actions list, as the getActions check below shows; slot 0
		// is that list's first entry.
		CommandItem oRoute = new CommandItem(oTable, CommandType.ROUTE_AUDIO, true, 0);
		oRoute.setOperand(8);
		oRoute.processItemSelection();
		CommandItem oTimer = new CommandItem(oTable, CommandType.START_TIMER, true, 1);
		oTimer.setOperand(3);
		oTimer.setValue(45);
		oTimer.processItemSelection();
		File oFile = File.createTempFile("codeplug", "");
		FileOutputStream oOut = new FileOutputStream(oFile);
		// The mode byte comes first, then the serialized tables; this is the codeplug layout that
		// WildCardModelTest reads.
		oOut.write(2);
		oModel.serialize(oOut);
		oOut.close();

		oAdapter.loadFromWinRSSCodeplug(oFile);
		// The two D tables are gone and only the loaded table, of type U, remains.
		assertEquals("U", WildCardAdapterTest.types());
		assertEquals(45, WildCardAdapterTest.stored().getTable(0).getActions().get(1).getValue());
		// Each name carries its operand, so finding "Route Audio 8" shows both the item and its
		// operand survived the load.
		assertNotNull(WildCardAdapterTest.find(oAdapter.getAllStateListItems(0, 0), "Timer Expired"));
		assertNotNull(WildCardAdapterTest.find(oAdapter.getAllCommandListItems(true, 0), "Route Audio 8"));
		assertNotNull(WildCardAdapterTest.find(oAdapter.getAllCommandListItems(false, 0), "Start Timer 3"));
	}
}
