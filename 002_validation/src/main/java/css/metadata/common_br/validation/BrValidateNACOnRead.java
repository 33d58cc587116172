package css.metadata.common_br.validation;

import css.core.util.CSSUtilities;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;

import pnm.config.deviceIfc.ObjectValidatorIfc;

/**
 * Checks the NAC read from the device: 1 to 3 hex digits, other than F7F (receive any, which is
 * not a site NAC).
 */
public class BrValidateNACOnRead implements ObjectValidatorIfc
{
	private static final CssLogger LOG = CssLogger.getCssLogger(BrValidateNACOnRead.class);

	public boolean validate(Object[] aoArgs)
	{
		LOG.enter("validate", aoArgs);
		String sNac = CSSUtilities.getField("lss_site", "brNAC").get_saved_value();
		boolean bValid = sNac.matches("[0-9A-Fa-f]{1,3}") && !sNac.equalsIgnoreCase("F7F");
		if (!bValid)
		{
			new ErrorPopup().display("The NAC " + sNac + " read from the device is not valid. "
				+ "The NAC must be 0 to FFF (hex), other than F7F.");
		}
		LOG.exit("validate", bValid);
		return bValid;
	}
}
