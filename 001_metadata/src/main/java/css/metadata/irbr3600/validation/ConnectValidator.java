/*
 * Reports a connection as always valid, and, when a configuration was opened from an archive on an
 * IR3600-type device, first reads the actual transceiver option card status over SNMP into its
 * field, logging any failure as a warning.
 */
package css.metadata.irbr3600.validation;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.appservices.das.SnmpEngineUtilities;
import css.core.util.CSSUtilities;
import css.core.util.CssLogger;
import css.core.util.Devices;

import pnm.config.configwindow.XField;
import pnm.config.deviceIfc.ObjectValidatorIfc;

public class ConnectValidator implements ObjectValidatorIfc
{
    private static final CssLogger LOG = CssLogger.getCssLogger(ConnectValidator.class);

    public boolean validate(Object[] obj)
    {
        LOG.enter("validate", obj);

        try
        {
            // Without the open-from-archive flag, validation only logs entry and exit.
            if (CSSUtilities.getOpenFromArchiveFlag())
            {
                readTOCActualFromDevice();
            }
        }
        catch (Exception e)
        {
            LOG.warn("Unexpected exception caught while TOC Actual refresh: ", e);
        }

        LOG.exit("validate", Boolean.TRUE);
        // Exceptions from the refresh are caught above, so the result is true in every case.
        return true;
    }

    protected static void readTOCActualFromDevice()
    {
        if (Devices.isIR3600Application(ConnectionInfoObject.getDeviceType()))
        {
            XField transceiverOptionCardStatus = CSSUtilities.getField("irbr3600_hardware", "brActualTransceiverOptionCardStatus");
            String[] fieldOIDs = new String[] {"brActualTransceiverOptionCardStatus"};
            // Only one OID is requested, so its value is read from index 0.
            String[] devValues = SnmpEngineUtilities.getDeviceFieldValues(ConnectionInfoObject.getIpAddress(), fieldOIDs);
            CSSUtilities.setFieldCurrentValue(transceiverOptionCardStatus, devValues[0]);
        }
    }
}
