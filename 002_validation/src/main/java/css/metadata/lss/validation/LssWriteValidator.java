/*
 * Validates a base radio configuration against limits read from the device before it is written.
 * The `validate` method first syncs the channel and configuration fields. It returns true at once
 * for "save" and "save as". Otherwise it fetches eight device limits over SNMP and locates the
 * `br_configuration` window. It collects the power fields from that window, shows the device
 * limits in the min/max fields, and checks power and frequency values. Any check that fails gives
 * an error popup and a false return. In GPW mode the power fields are forced to the device
 * minimums instead of being range-checked. `setPowerFieldValueForGpwConfig` writes those forced
 * values to the field and the device value store.
 */
package css.metadata.lss.validation;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.das.SnmpEngineUtilities;
import css.core.util.CSSUtilities;
import css.core.util.CssConstants;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.metadata.common.validation.ValidationUtilities;
import css.metadata.common_br.validation.BrUtils;
import css.metadata.common_br.validation_ivd.IvdConstants;

import java.util.Enumeration;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.deviceIfc.ObjectValidatorIfc;
import pnm.ui.PnmField;

public class LssWriteValidator implements ObjectValidatorIfc, CssConstants
{
	private static final CssLogger LOG = CssLogger.getCssLogger(LssWriteValidator.class);
	
	// handles the ivd frequency validation and handling
    private static IvdConstants m_ivdConstants = new IvdConstants();

    @SuppressWarnings("deprecation")
	public boolean validate( Object [] values )
    {
    	LOG.enter("validate", new Object[] { values });
    	
        XField txPwrOutField = null;
        XField txPwrOutBattField = null;
        XField minTxPwrField = null;
        XField maxTxPwrField = null;
        XField riskTxPwrOutField = null;
        XField riskTxPwrOutMinField = null;
        XField riskTxPwrOutMaxField = null;
        XField riskTxPwrBattBackField = null;
        ErrorPopup popup = new ErrorPopup();
        XField brAutoCalculateFreqField;
        XWindow brConfigWindow;
        
        // wait max for GUI validation to be complete before continuing
        CSSUtilities.waitForWindowReady("br_channel");
        
        // These lookups run after `br_channel` is ready. Both frequencies are converted once here
        // and reused by the range checks further down.
        brAutoCalculateFreqField = CSSUtilities.getField("br_channel", "br_autocalculate_freq_fld");
		XField rxFreqField = CSSUtilities.getField("br_channel", "br_channel_rx_freq_fld");
		int txFreq = ValidationUtilities.frequencyToInt(CSSUtilities.getField("br_channel", "br_channel_tx_freq_fld").get_current_value());
        int rxFreq = ValidationUtilities.frequencyToInt(rxFreqField.get_current_value());
        
		// The auto-calculate field is optional, so the IVD handling is skipped when it is absent.
		// This block is outside the try, so a non-numeric value here propagates out of `validate`
		// without the error popup.
		if(brAutoCalculateFreqField != null)
		{
			if(Integer.parseInt(brAutoCalculateFreqField.get_current_value()) == 1)
			{
				CSSUtilities.disableField(rxFreqField);
			}
			
			// Only enables the field when the Tx frequency falls in one of the three bands;
			// nothing here disables it otherwise.
			if(m_ivdConstants.isFreqIn800TxRange(txFreq) || m_ivdConstants.isFreqIn700TxRange(txFreq) || m_ivdConstants.isFreqIn900TxRange(txFreq))
			{
				CSSUtilities.enableField(brAutoCalculateFreqField);
			}
		}
		
		XField brTimeRefReqField = CSSUtilities.getField("br_configuration", "brTimeRefReq");
		XField brTimeRefActualField = CSSUtilities.getField("br_configuration", "hiddenBrTimeRefAct");
		// Copies the requested time reference into the hidden actual field before the save check,
		// so this happens even for save and save as.
		CSSUtilities.setFieldSavedValue(brTimeRefActualField, brTimeRefReqField.get_current_value());

		// `values[0]` carries the operation name. Saving to file needs no comparison with device
		// limits.
		if(true == "save".equals(values[0]) || true == "save as".equals(values[0])) // no device validation for save and save as
		{
			LOG.exit("validate", Boolean.TRUE);
			return true;
		}
		
    	// The order of these names fixes the indexes used to read `brFieldValues` below. Indexes
    	// 0/1 hold the power limits, 2–5 the Tx/Rx frequency limits, and 6/7 the TDMA power
    	// limits.
    	String[] brFieldNames = new String[8];
        String[] brFieldValues = new String[8];
        
        int minTxPwr  = 0;
        String minTxPwrStr = null;
        
        int maxTxPwr  = 0;
        String maxTxPwrStr = null;
        
        brFieldNames[0] = "lss_Tx_PwrOut_Min";
        brFieldNames[1] = "lss_Tx_PwrOut_Max";
        brFieldNames[2] = "brExciterTxMinFreq";
        brFieldNames[3] = "brExciterTxMaxFreq";
        brFieldNames[4] = "brReceiverRxMinFreq";
        brFieldNames[5] = "brReceiverRxMaxFreq";
        brFieldNames[6] = "brPwrAmpPhase2TxPwrOutMin";
        brFieldNames[7] = "brPwrAmpPhase2TxPwrOutMax";
        
		int minRxFreq = 0;
		String minRxFreqStr = null;
		int maxRxFreq = 0;
		String maxRxFreqStr = null;
		int txMinFreq = 0;
		String txMinFreqStr = null;
		int txMaxFreq = 0;
		String txMaxFreqStr = null;
		int riskTxPwrOutMin = 0;
		String riskTxPwrOutMinStr = null;
		int riskTxPwrOutMax = 0;
		String riskTxPwrOutMaxStr = null;
		
        // Stays true unless the `lss_txservice` field reads 2 in the field scan below.
        boolean isNormalMode = true; // Normal mode or GPW Mode
        
		String addr = ConnectionService.getIPAddress();
        try 
        {
        	// brFieldNames has size of 8, but this can bomb with ArrayIndexOutOfBound
    		brFieldValues = SnmpEngineUtilities.getDeviceFieldValues(addr, brFieldNames);        	
			// Each device value is parsed as an int. A non-numeric or missing value throws, and
			// the catch block turns that into the generic error popup.
			minTxPwr  = Integer.parseInt(brFieldValues[0]);
			minTxPwrStr = brFieldValues[0];
			
			maxTxPwr  = Integer.parseInt(brFieldValues[1]);
			maxTxPwrStr = brFieldValues[1];
			
			txMinFreq = Integer.parseInt(brFieldValues[2]);
			// Integer division truncates to whole MHz for the message text only. For example,
			// 851012500 becomes "851", while the full Hz value is kept for comparison.
			txMinFreqStr = Integer.toString( (txMinFreq / 1000000) ); // for popup message
			
			txMaxFreq = Integer.parseInt(brFieldValues[3]);
			txMaxFreqStr = Integer.toString( (txMaxFreq / 1000000) ); // for popup message
			
			minRxFreq = Integer.parseInt(brFieldValues[4]);
			minRxFreqStr = Integer.toString( (minRxFreq / 1000000) ); // for popup message
			
			maxRxFreq = Integer.parseInt(brFieldValues[5]);
			maxRxFreqStr = Integer.toString( (maxRxFreq / 1000000) ); // for popup message
			
			riskTxPwrOutMin = Integer.parseInt(brFieldValues[6]);
			riskTxPwrOutMinStr = brFieldValues[6];
			
			riskTxPwrOutMax = Integer.parseInt(brFieldValues[7]);
			riskTxPwrOutMaxStr = brFieldValues[7];
			
			brConfigWindow = null;
			// Takes the first open window whose name matches `br_configuration` ignoring case.
			Enumeration windows = Window.getInstances();
			while ( windows.hasMoreElements() ) 
			{
				XWindow window = (XWindow)windows.nextElement();					
				if(window != null && window.get_window_name().equalsIgnoreCase("br_configuration")) 
				{
					brConfigWindow = window;
					break; // this is what I want; 
				}				
			}
			
			// Without the configuration window none of the power fields can be found, so
			// validation fails without a popup.
			if ( brConfigWindow == null )
			{
				LOG.error("validate - Null pointer dereference");
				LOG.exit("validate", Boolean.FALSE);
				return false;
			}
			
			int txPwrOut = 0;
			int battOut = 0;
			int riskTxPwrOut = 0;
			int riskTxPwrBatt = 0;
			
			// Single pass over the window's fields, matching names ignoring case. A field that is
			// not found leaves its reference null and its parsed value 0.
			Enumeration brConfigFields = brConfigWindow.getFieldsInWindow();
			while ( brConfigFields.hasMoreElements() )
			{
				XField field = (XField)brConfigFields.nextElement();		 
				String fieldName = field.get_field_name();

				if ( fieldName.equalsIgnoreCase("hwconfig_txPowerOut") )
				{
					txPwrOutField = field;
					txPwrOut = Integer.parseInt(txPwrOutField.get_current_value());
				}
				else if ( fieldName.equalsIgnoreCase("lssPwrSupplyTxPwrLvlBattBck") )
				{
					txPwrOutBattField = field;
					battOut = Integer.parseInt(txPwrOutBattField.get_current_value());
				}
				else if ( fieldName.equalsIgnoreCase("lss_Tx_PwrOut_Min") )
				{
					minTxPwrField = field;
				}
				else if ( fieldName.equalsIgnoreCase("lss_Tx_PwrOut_Max") )
				{
					maxTxPwrField = field;
				}
				else if ( fieldName.equalsIgnoreCase("brPwrAmpPhase2TxPwrOutReq") )
				{
					riskTxPwrOutField = field;
					riskTxPwrOut = Integer.parseInt(riskTxPwrOutField.get_current_value());
				}
				else if ( fieldName.equalsIgnoreCase("brPwrAmpPhase2TxPwrOutMin") )
				{
					riskTxPwrOutMinField = field;
				}
				else if ( fieldName.equalsIgnoreCase("brPwrAmpPhase2TxPwrOutMax") )
				{
					riskTxPwrOutMaxField = field;
				}
				else if ( fieldName.equalsIgnoreCase("brPwrAmpPhase2TxPwrLvlBattBck") )
				{
					riskTxPwrBattBackField = field;
					riskTxPwrBatt = Integer.parseInt(riskTxPwrBattBackField.get_current_value());
				}
				else if ( fieldName.equalsIgnoreCase("lss_txservice") )
				{
					int txServiceState = Integer.parseInt(field.get_current_value());
					if(txServiceState == 2) // GPW mode
					{
						isNormalMode = false;
					}
				}
			} 
			
			// Update the Min/Max value of the power fields 
			CSSUtilities.setFieldValue(minTxPwrField, minTxPwrStr);
			CSSUtilities.setFieldValue(maxTxPwrField, maxTxPwrStr);

			// Update the Min/Max value of the power fields 
			CSSUtilities.setFieldValue(riskTxPwrOutMinField, riskTxPwrOutMinStr);
			CSSUtilities.setFieldValue(riskTxPwrOutMaxField, riskTxPwrOutMaxStr);
			
			// Every out-of-range power value appends its own line, so all power errors appear
			// together in one popup. For example, Tx power 120 with limits 10–100 adds the first
			// message.
			if(isNormalMode) // validate these values only when device is not in GPW mode
			{
				String pwrErrorMsg = "";
				if (txPwrOut > maxTxPwr || txPwrOut < minTxPwr )
				{
					pwrErrorMsg = "Tx Power Out value is not in range of the device minimum (" + minTxPwr 
						+ " Watts) and maximum (" + maxTxPwr + " Watts).\n";
				}
				
				if(battOut > maxTxPwr || battOut < minTxPwr )
				{
					pwrErrorMsg += "Tx Power Level Battery Backup value is not in range of the device minimum (" + minTxPwr 
					+ " Watts) and maximum (" + maxTxPwr + " Watts).\n";
				}
				
				// added validation for Risk
				if(riskTxPwrOut > riskTxPwrOutMax || riskTxPwrOut < riskTxPwrOutMin )
				{
					pwrErrorMsg += "TDMA Tx Power Out value is not in range of the device minimum (" + riskTxPwrOutMin
									+ " Watts) and maximum (" + riskTxPwrOutMax + " Watts).\n";
				}
				
				if(riskTxPwrBatt > riskTxPwrOutMax || riskTxPwrBatt < riskTxPwrOutMin )
				{
					pwrErrorMsg += "TDMA Tx Power Level Battery Backup value is not in range of the device minimum (" + riskTxPwrOutMin 
										+ " Watts) and maximum (" + riskTxPwrOutMax + " Watts).";
				}
				
				if(pwrErrorMsg.length() > 0)
				{
					popup.display(pwrErrorMsg);
					LOG.exit("validate", Boolean.FALSE);
					return false;
				}				
			}
			
			// Show an error message if the entered Tx or Rx frequency
			// is not in the CSS defined freq ranges.
			if(((txFreq > txMaxFreq) || (txFreq < txMinFreq)) && !(isNormalMode == false && txFreq == 0))
			{
				// The limits are passed as whole-MHz strings; the boolean is false for Tx here and
				// true for Rx below.
				BrUtils.handleFreqOutOfHwRangeOnWrite(txMinFreqStr, txMaxFreqStr, popup, false, m_ivdConstants);
		    	LOG.exit("validate - Exit validate() return false");
		        return false;
			}
			
			if((rxFreq > maxRxFreq) || (rxFreq < minRxFreq))
			{
				BrUtils.handleFreqOutOfHwRangeOnWrite(minRxFreqStr, maxRxFreqStr, popup, true, m_ivdConstants);
		    	LOG.exit("validate - Exit validate() return false");
		        return false;
			}
			
			// In GPW mode the power values were not range-checked above. Instead, all four are set
			// to the device minimum for their kind.
			if(!isNormalMode)
			{
				setPowerFieldValueForGpwConfig(txPwrOutField,minTxPwrStr);
				setPowerFieldValueForGpwConfig(txPwrOutBattField,minTxPwrStr);
				setPowerFieldValueForGpwConfig(riskTxPwrOutField,riskTxPwrOutMinStr);
				setPowerFieldValueForGpwConfig(riskTxPwrBattBackField,riskTxPwrOutMinStr);
			}
			
		}
        catch(Exception ex)
        {
            ex.printStackTrace();
            popup.display("Exception error found!");
        	LOG.error("validate - return false because exception was caught", ex);
        	LOG.exit("validate", Boolean.FALSE);
            return false;
        }
        LOG.exit("validate", Boolean.TRUE);
        return true;
    }
    
    
    /**
     * Sets the current, commit and device value of the given field
     * when the value is not blank.
     */
    private void setPowerFieldValueForGpwConfig(XField gpwField,String powerFieldValue)
    {
    	// Does nothing for a missing field or a null or blank value. Otherwise it sets the current
    	// and commit values and pushes the value to `PnmField` by field id.
    	if(gpwField != null && powerFieldValue != null && !"".equals(powerFieldValue.trim()))
		{
    		gpwField.set_current_value(powerFieldValue);
    		gpwField.set_commit_value(powerFieldValue);
    		PnmField.setValue(gpwField.get_field_id(),powerFieldValue);
		}
    }
}
