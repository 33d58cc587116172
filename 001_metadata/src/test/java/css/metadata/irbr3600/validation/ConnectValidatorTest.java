/*
 * Runs ConnectValidator with the connect action on the irbr3600 example data and checks one
 * hardware field. By default the field must take the device's snmp value, and it must keep its
 * stored value when archive is false or device.type is CONVBR.
 */
package css.metadata.irbr3600.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import stubs.Host;

public class ConnectValidatorTest
{
	private static final String FIELD = "brActualTransceiverOptionCardStatus";

	@Before
	public void load() throws Exception
	{
		Host.load("../example/irbr3600.properties");
	}

	/**
	 * Fails the test if validate returns false; otherwise hands back the field's current value
	 * after the connect.
	 */
	private String connect()
	{
		assertTrue(new ConnectValidator().validate(new Object[] { "connect" }));
		return Host.getField("irbr3600_hardware", FIELD).get_current_value();
	}

	@Test
	public void connectFromArchiveTakesTheDeviceValue()
	{
		assertEquals(Host.get("snmp." + FIELD), connect());
	}

	@Test
	public void notFromArchiveOrAnotherDeviceLeavesTheField()
	{
		String sStored = Host.getField("irbr3600_hardware", FIELD).get_current_value();
		Host.s_oProps.setProperty("archive", "false");
		assertEquals(sStored, connect());
		Host.s_oProps.setProperty("archive", "true");
		Host.s_oProps.setProperty("device.type", "CONVBR");
		assertEquals(sStored, connect());
	}
}
