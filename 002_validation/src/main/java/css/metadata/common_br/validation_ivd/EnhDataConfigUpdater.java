package css.metadata.common_br.validation_ivd;

import css.core.util.CSSUtilities;
import css.core.util.CssLogger;

import pnm.config.configwindow.XField;

/**
 * Brings the data configuration window in line with the DAG settings of channels A and B.
 */
public class EnhDataConfigUpdater
{
	private static final CssLogger LOG = CssLogger.getCssLogger(EnhDataConfigUpdater.class);

	private static final String WINDOW_DATA_CONFIG = "br_data_config";
	private static final String[] DAG_CHANNELS = { "A", "B" };
	// the fields of a channel that follow its DAG enable
	private static final String[] DAG_FIELDS = { "CommsType", "VirtualIp", "IpVerification", "StreamId" };

	/**
	 * Enables the comms type, virtual IP, IP verification and stream id of each channel whose DAG
	 * is enabled, and disables them otherwise.
	 */
	public void initializeDataConfigurationTabs()
	{
		LOG.enter("initializeDataConfigurationTabs");
		for (int nChan = 0; nChan < DAG_CHANNELS.length; nChan++)
		{
			boolean bDagEnabled = isDagEnabled(DAG_CHANNELS[nChan]);
			for (int nIdx = 0; nIdx < DAG_FIELDS.length; nIdx++)
			{
				setEnabled(CSSUtilities.getField(WINDOW_DATA_CONFIG, "brDagChan" + DAG_CHANNELS[nChan] + DAG_FIELDS[nIdx]), bDagEnabled);
			}
		}
		LOG.exit("initializeDataConfigurationTabs");
	}

	/**
	 * Shows the saved values of channel A's MAN to IP rows 1-4, enabled only while channel A's
	 * DAG is enabled.
	 */
	public void updateDagTable()
	{
		LOG.enter("updateDagTable");
		boolean bDagEnabled = isDagEnabled("A");
		for (int nRow = 1; nRow <= 4; nRow++)
		{
			XField oRowField = CSSUtilities.getField(WINDOW_DATA_CONFIG, "brDagChanAManIp" + nRow);
			CSSUtilities.setFieldValue(oRowField, oRowField.get_saved_value());
			setEnabled(oRowField, bDagEnabled);
		}
		LOG.exit("updateDagTable");
	}

	private static boolean isDagEnabled(String sChannel)
	{
		return "1".equals(CSSUtilities.getField(WINDOW_DATA_CONFIG, "brDagChan" + sChannel + "Enable").get_current_value());
	}

	private static void setEnabled(XField oField, boolean bEnabled)
	{
		if (bEnabled)
		{
			CSSUtilities.enableField(oField);
		}
		else
		{
			CSSUtilities.disableField(oField);
		}
	}
}
