package css.metadata.common_br.validation;

import css.core.util.CSSUtilities;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.metadata.common.validation.ValidationUtilities;
import css.metadata.common_br.validation_ivd.IvdConstants;

/**
 * Channel frequency helpers of the base radio validators.
 */
public class BrUtils
{
	private static final CssLogger LOG = CssLogger.getCssLogger(BrUtils.class);

	// tx min, tx max, rx min and rx max of the 800 and 900 MHz bands, in MHz
	private static final String[] BAND_800 = { "851", "870", "806", "825" };
	private static final String[] BAND_900 = { "935", "941", "896", "902" };
	private static final String[] MIN_MAX_FIELDS = { "br_channel_tx_min_freq", "br_channel_tx_max_freq",
		"br_channel_rx_min_freq", "br_channel_rx_max_freq" };

	/**
	 * Tells the user that the rx (or tx) frequency is outside the device's range (bounds in MHz).
	 */
	public static void handleFreqOutOfHwRangeOnWrite(String sMin, String sMax, ErrorPopup oPopup, boolean bIsRx, IvdConstants oIvd)
	{
		LOG.enter("handleFreqOutOfHwRangeOnWrite", sMin, sMax, bIsRx);
		oPopup.display((bIsRx ? "Rx" : "Tx") + " Frequency is not in range of the device minimum (" + sMin
			+ " MHz) and maximum (" + sMax + " MHz).");
		LOG.exit("handleFreqOutOfHwRangeOnWrite");
	}

	/**
	 * With 9600 trunking on, shows the bounds of the 800 or 900 band that holds the tx frequency
	 * in the channel's min/max fields. Otherwise they are left as they are.
	 */
	public static void updateMinMaxFrequenciesForDisplay9600Trunking(IvdConstants oIvd)
	{
		LOG.enter("updateMinMaxFrequenciesForDisplay9600Trunking");
		if ("1".equals(CSSUtilities.getField("br_configuration", "br9600Trunking").get_current_value()))
		{
			int nTxFreq = ValidationUtilities.frequencyToInt(CSSUtilities.getField("br_channel", "br_channel_tx_freq_fld").get_current_value());
			String[] asBand = null;
			if (oIvd.isFreqIn800TxRange(nTxFreq))
			{
				asBand = BAND_800;
			}
			else if (oIvd.isFreqIn900TxRange(nTxFreq))
			{
				asBand = BAND_900;
			}
			for (int nIdx = 0; asBand != null && nIdx < MIN_MAX_FIELDS.length; nIdx++)
			{
				CSSUtilities.setFieldValue(CSSUtilities.getField("br_channel", MIN_MAX_FIELDS[nIdx]), asBand[nIdx]);
			}
		}
		LOG.exit("updateMinMaxFrequenciesForDisplay9600Trunking");
	}
}
