package css.metadata.common_br.wildcard.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WildCardAdapterIrTest
{
	@Test
	public void ir3600OpensWithItsPredefinedTables() throws Exception
	{
		WildCardAdapterTest.load("irbr3600.properties");
		WildCardAdapterTest.open();
		assertEquals("DD", WildCardAdapterTest.types());
		assertEquals("Input 2 Audio", WildCardAdapterTest.stored().getTable(1).getDescription());
	}
}
