/*
 * Drives the read and write validators through the host's actions on the lss example data, then
 * checks the field values, enabled states and popup text they leave behind. setUp reloads the data
 * before each test. The read test first copies every snmp.<name> entry into its field, as the host
 * does, while the open, write and save tests run on the stored values.
 */
package css.metadata.lss.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.Before;
import org.junit.Test;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import stubs.Host;

/** The validators as the host runs them on example/lss.properties. */
public class LssJobsTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.load("../example/lss.properties");
	}

	/**
	 * Also used by LssRulesTest; both helpers read the live current value or enabled state, not
	 * the saved one.
	 */
	static String value(String sWindow, String sField)
	{
		return Host.getField(sWindow, sField).get_current_value();
	}

	static boolean enabled(String sWindow, String sField)
	{
		return Host.getField(sWindow, sField).isEnabled();
	}

	@Test
	public void readRebuildsTheFieldsFromTheDevice()
	{
		// the host's read: each snmp.<name> into the saved and current value of its fields
		for (XWindow oWindow : Window.getWindows())
		{
			// Fields with no snmp entry keep their stored values.
			for (Enumeration<XField> e = oWindow.getFieldsInWindow(); e.hasMoreElements();)
			{
				XField oField = e.nextElement();
				String sValue = Host.get("snmp." + oField.get_field_name());
				if (sValue != null)
				{
					oField.set_saved_value(sValue);
					oField.set_current_value(sValue);
				}
			}
		}
		// The device NAC is F7F, so the NAC check shows its popup, yet the read still returns
		// true. The colour code 15 is that NAC's last hex digit, F, in decimal.
		assertTrue(new ReadValidator().validate(new Object[] { "read configuration from device" }));
		assertEquals("The NAC F7F read from the device is not valid. The NAC must be 0 to FFF (hex), other than F7F.", Host.s_sLastMessage);
		assertEquals("15", value("lss_site", "lssColorCode"));
		assertFalse(enabled("br_channel", "br_channel_rx_freq_fld"));
		assertTrue(enabled("br_channel", "br_autocalculate_freq_fld"));
		assertTrue(enabled("br_configuration", "brStnCtrlBrdEthTypeReq"));
		assertFalse(enabled("br_configuration", "lss_cs_v24_tx_clock"));
		// These are the 800 band bounds that BrUtils fills in when 9600 trunking is on and the tx
		// frequency lies in that band.
		assertEquals("851 870 806 825", value("br_channel", "br_channel_tx_min_freq") + " " + value("br_channel", "br_channel_tx_max_freq")
			+ " " + value("br_channel", "br_channel_rx_min_freq") + " " + value("br_channel", "br_channel_rx_max_freq"));
		assertEquals("3", value("br_configuration", "brRMCConfigSetting"));
		assertEquals("1", value("br_configuration", "brSiteRMCConfigSetting"));
		assertEquals("Not Applicable", value("br_configuration", "site_rmc_attenuation"));
		assertEquals("10", value("br_configuration", "cabinet_rmc_attenuation"));
		assertEquals("-3", value("br_configuration", "system_gain"));
		assertEquals("4", value("br_configuration", "brXcvrElecAtten"));
		// The MAN to IP row shows the saved value from the device, and only channel A's DAG is on,
		// so A's stream id is enabled and B's is not.
		assertEquals("10.0.1.1", value("br_data_config", "brDagChanAManIp1"));
		assertTrue(enabled("br_data_config", "brDagChanAStreamId"));
		assertFalse(enabled("br_data_config", "brDagChanBStreamId"));
	}

	@Test
	public void openSkips9600TrunkingAndManToIp()
	{
		// Open reads no device values. So there is no popup, the colour code comes from the stored
		// NAC, and the trunking bounds and MAN to IP rows keep their stored blank and 0.0.0.0.
		assertTrue(new ReadValidator().validate(new Object[] { "open" }));
		assertNull(Host.s_sLastMessage);
		assertEquals("3", value("lss_site", "lssColorCode"));
		assertEquals("-3", value("br_configuration", "system_gain"));
		assertFalse(enabled("br_data_config", "brDagChanBStreamId"));
		assertEquals("", value("br_channel", "br_channel_tx_min_freq"));
		assertEquals("0.0.0.0", value("br_data_config", "brDagChanAManIp1"));
	}

	@Test
	public void writeShowsTheDeviceLimits()
	{
		// A successful write fills in the tx power limits, 25 to 125 W and 10 to 50 W, for
		// display.
		assertTrue(new LssWriteValidator().validate(new Object[] { "write" }));
		assertNull(Host.s_sLastMessage);
		assertEquals("25 125 10 50", value("br_configuration", "lss_Tx_PwrOut_Min") + " " + value("br_configuration", "lss_Tx_PwrOut_Max")
			+ " " + value("br_configuration", "brPwrAmpPhase2TxPwrOutMin") + " " + value("br_configuration", "brPwrAmpPhase2TxPwrOutMax"));
	}

	@Test
	public void saveCopiesTheTimeReferenceOnly()
	{
		for (String sAction : new String[] { "save", "save as" })
		{
			// Resetting the saved value to 1 each time checks save and save as on their own. Each
			// must turn it into 2 and, unlike write, leave the power limits blank.
			Host.getField("br_configuration", "hiddenBrTimeRefAct").set_saved_value("1");
			assertTrue(new LssWriteValidator().validate(new Object[] { sAction }));
			assertEquals("2", Host.getField("br_configuration", "hiddenBrTimeRefAct").get_saved_value());
			assertEquals("", value("br_configuration", "lss_Tx_PwrOut_Min"));
		}
	}
}
