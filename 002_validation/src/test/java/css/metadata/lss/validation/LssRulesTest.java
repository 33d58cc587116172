/*
 * Checks the rules under the LSS jobs one at a time: frequency parsing, the inclusive band bounds,
 * NAC and colour code, the 9600 trunking bands and DAG enabling. It also covers the write
 * validator's range, GPW and no-device cases. Each test reloads the lss example data, sets a few
 * current values through set, and reads back fields or the popup text left in Host.s_sLastMessage.
 */
package css.metadata.lss.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.IntPredicate;

import org.junit.Before;
import org.junit.Test;

import css.metadata.common.validation.ValidationUtilities;
import css.metadata.common_br.validation.BrUtils;
import css.metadata.common_br.validation.BrValidateNACOnRead;
import css.metadata.common_br.validation_ivd.ComputeColorCode;
import css.metadata.common_br.validation_ivd.EnhDataConfigUpdater;
import css.metadata.common_br.validation_ivd.IvdConstants;
import stubs.Host;

/** The rules the LSS jobs rest on. */
public class LssRulesTest
{
	private final IvdConstants m_oIvd = new IvdConstants();

	@Before
	public void setUp() throws Exception
	{
		Host.load("../example/lss.properties");
	}

	private static void set(String sWindow, String sField, String sValue)
	{
		Host.getField(sWindow, sField).set_current_value(sValue);
	}

	private static boolean write()
	{
		return new LssWriteValidator().validate(new Object[] { "write" });
	}

	/**
	 * Probes 1 Hz on each side of both bounds. For 851 to 870 MHz, 850999999 is false, 851000000
	 * and 870000000 are true, and 870000001 is false. The largest bound, 941 MHz, is 941000000 Hz
	 * and fits an int.
	 */
	private static void assertBand(IntPredicate oInBand, int nMinMhz, int nMaxMhz)
	{
		assertFalse(oInBand.test(nMinMhz * 1000000 - 1));
		assertTrue(oInBand.test(nMinMhz * 1000000));
		assertTrue(oInBand.test(nMaxMhz * 1000000));
		assertFalse(oInBand.test(nMaxMhz * 1000000 + 1));
	}

	@Test
	public void frequencyParsing()
	{
		// 851.0125 moves six places to give 851012500. A blank string trims to empty and, like the
		// comma form, fails to parse and gives 0.
		assertEquals(851012500, ValidationUtilities.frequencyToInt("851.0125"));
		assertEquals(0, ValidationUtilities.frequencyToInt(" "));
		assertEquals(0, ValidationUtilities.frequencyToInt("851,0125"));
	}

	@Test
	public void bandBounds()
	{
		assertBand(m_oIvd::isFreqIn700TxRange, 764, 776);
		assertBand(m_oIvd::isFreqIn800TxRange, 851, 870);
		assertBand(m_oIvd::isFreqIn900TxRange, 935, 941);
		assertBand(m_oIvd::isFreqIn700RxRange, 794, 806);
		assertBand(m_oIvd::isFreqIn900RxRange, 896, 902);
		assertBand(m_oIvd::isFreqInVHFRxRange, 136, 174);
		assertBand(m_oIvd::isFreqInUHFRxRange, 380, 520);
		assertBand(m_oIvd::isFreqInUHFRxR1Range, 403, 470);
	}

	@Test
	public void nacAndColourCode()
	{
		// The colour code is the last hex digit in decimal: 3 for 293 and 15 for F7F. Four digits
		// fail the pattern and give an empty string.
		assertEquals("3", ComputeColorCode.computeForRead("293"));
		assertEquals("15", ComputeColorCode.computeForRead("F7F"));
		assertEquals("", ComputeColorCode.computeForRead("1000"));
		// The stored NAC passes. F7F is refused in either letter case, and 1000 is refused for
		// having four digits, with the popup naming it.
		assertTrue(new BrValidateNACOnRead().validate(new Object[] { "open" }));
		Host.getField("lss_site", "brNAC").set_saved_value("f7f");
		assertFalse(new BrValidateNACOnRead().validate(new Object[] { "open" }));
		Host.getField("lss_site", "brNAC").set_saved_value("1000");
		assertFalse(new BrValidateNACOnRead().validate(new Object[] { "open" }));
		assertTrue(Host.s_sLastMessage.startsWith("The NAC 1000 "));
	}

	@Test
	public void trunking9600BandsAndDagOff()
	{
		set("br_channel", "br_channel_tx_freq_fld", "941");
		// 941 MHz is the top of the 900 tx band, so the rx minimum becomes 896. This relies on
		// 9600 trunking being on in the example data.
		BrUtils.updateMinMaxFrequenciesForDisplay9600Trunking(m_oIvd);
		assertEquals("896", LssJobsTest.value("br_channel", "br_channel_rx_min_freq"));
		set("br_configuration", "br9600Trunking", "0");
		set("br_channel", "br_channel_tx_freq_fld", "851");
		// With trunking off the fields are left alone, so 851 does not bring back the 800 band
		// bounds and the rx minimum stays 896.
		BrUtils.updateMinMaxFrequenciesForDisplay9600Trunking(m_oIvd);
		assertEquals("896", LssJobsTest.value("br_channel", "br_channel_rx_min_freq"));
		set("br_data_config", "brDagChanAEnable", "0");
		// With channel A's DAG off, both updaters disable A's fields, here MAN to IP row 4 and the
		// virtual IP.
		new EnhDataConfigUpdater().updateDagTable();
		new EnhDataConfigUpdater().initializeDataConfigurationTabs();
		assertFalse(LssJobsTest.enabled("br_data_config", "brDagChanAManIp4"));
		assertFalse(LssJobsTest.enabled("br_data_config", "brDagChanAVirtualIp"));
	}

	@Test
	public void powerOutOfRangeListsEach()
	{
		set("br_configuration", "hwconfig_txPowerOut", "126");
		set("br_configuration", "brPwrAmpPhase2TxPwrLvlBattBck", "9");
		// 126 W is above the 125 W maximum and 9 W is below the 10 W minimum; both errors come in
		// one popup, one per line.
		assertFalse(write());
		assertEquals("Tx Power Out value is not in range of the device minimum (25 Watts) and maximum (125 Watts).\n"
			+ "TDMA Tx Power Level Battery Backup value is not in range of the device minimum (10 Watts) and maximum (50 Watts).",
			Host.s_sLastMessage);
	}

	@Test
	public void frequencyOutOfDeviceRange()
	{
		set("br_channel", "br_channel_rx_freq_fld", "825.0001");
		// 825.0001 MHz is 825000100 Hz, 100 Hz over the 825 MHz rx maximum. 850.9999 MHz is
		// 850999900 Hz, just under the 851 MHz tx minimum.
		assertFalse(write());
		assertEquals("Rx Frequency is not in range of the device minimum (806 MHz) and maximum (825 MHz).", Host.s_sLastMessage);
		set("br_channel", "br_channel_tx_freq_fld", "850.9999");
		assertFalse(write());
		assertEquals("Tx Frequency is not in range of the device minimum (851 MHz) and maximum (870 MHz).", Host.s_sLastMessage);
	}

	@Test
	public void gpwModeSkipsPowerChecksAndSetsMinimums()
	{
		set("br_configuration", "lss_txservice", "2");
		set("br_configuration", "hwconfig_txPowerOut", "500");
		set("br_channel", "br_channel_tx_freq_fld", "");
		// With lss_txservice 2 the write passes despite 500 W and a blank tx frequency. The power
		// fields are set to their minimums, and tx power out is saved as well as current.
		assertTrue(write());
		assertEquals("25", Host.getField("br_configuration", "hwconfig_txPowerOut").get_saved_value());
		assertEquals("25", LssJobsTest.value("br_configuration", "lssPwrSupplyTxPwrLvlBattBck"));
		assertEquals("10", LssJobsTest.value("br_configuration", "brPwrAmpPhase2TxPwrOutReq"));
		assertEquals("10", LssJobsTest.value("br_configuration", "brPwrAmpPhase2TxPwrLvlBattBck"));
	}

	@Test
	public void deviceNotAnswering()
	{
		// stringPropertyNames returns a set not backed by the Properties, so removing keys inside
		// the loop does not disturb it. With no snmp entries left the device has no values, and
		// the write fails with the generic error popup.
		for (String sKey : Host.s_oProps.stringPropertyNames())
		{
			if (sKey.startsWith("snmp."))
			{
				Host.s_oProps.remove(sKey);
			}
		}
		assertFalse(write());
		assertEquals("Exception error found!", Host.s_sLastMessage);
	}
}
