/*
 * Updates the GUI after a configuration is read or opened, and always reports success. `validate`
 * waits for three windows and runs NAC validation. It then sets IVD auto-calculate state, the
 * color code from the saved NAC and the interface-dependent field states. Next it updates the 9600
 * trunking frequency limits, except on "open", and the RMC-related fields. Last, it refreshes the
 * data configuration tabs. `updateRMCFields` derives the enabled state and the displayed values of
 * the RMC, attenuation and gain fields from saved device values and the Rx frequency band.
 * Exceptions in both methods are logged as warnings, and the remaining steps in that method are
 * skipped.
 */
package css.metadata.lss.validation;

import css.core.util.CSSUtilities;
import css.core.util.CssLogger;
import css.metadata.common.validation.ValidationUtilities;
import css.metadata.common_br.validation.BrUtils;
import css.metadata.common_br.validation.BrValidateNACOnRead;
import css.metadata.common_br.validation_ivd.ComputeColorCode;
import css.metadata.common_br.validation_ivd.EnhDataConfigUpdater;
import css.metadata.common_br.validation_ivd.IvdConstants;

import pnm.config.configwindow.XField;
import pnm.config.deviceIfc.ObjectValidatorIfc;

public class ReadValidator  implements ObjectValidatorIfc 
{
	private static final CssLogger LOG = CssLogger.getCssLogger(ReadValidator.class);
		
	/**
	 * Shared band checker used for the Tx band tests, the RMC band logic and the 9600 trunking
	 * update.
	 */
	private static IvdConstants m_ivdConstants = new IvdConstants();
	
    public boolean validate( Object [] array )
    {
    	LOG.enter("validate", array);
    	
    	XField nacField;
    	XField txFreqField;
    	XField rxFreqField;
    		
    	// used for IVD support
    	XField brAutoCalculateFreqField;
    	    	    	
    	// interface config
        XField infraInterfaceField;
        XField ethTypeField;
        XField v24ClockField;
    	
    	// wait max for GUI validation to be complete before continuing
    	CSSUtilities.waitForWindowReady("br_channel");
    	CSSUtilities.waitForWindowReady("br_configuration");
    	CSSUtilities.waitForWindowReady("lss_site");
    	nacField = null;
    	txFreqField = null;
    	rxFreqField = null;
    	
    	// used for IVD support
    	brAutoCalculateFreqField = null;
    	
    	// Called before the try, so an exception from the NAC check is not caught by the handler
    	// below.
    	validateNAC(array);
    	
        try
        {
            XField colorCodeField = null;
            int txFreq = 0;

        	nacField = CSSUtilities.getField("lss_site", "brNAC");
        	colorCodeField = CSSUtilities.getField("lss_site", "lssColorCode");
            txFreqField = CSSUtilities.getField("br_channel", "br_channel_tx_freq_fld");
        	rxFreqField = CSSUtilities.getField("br_channel", "br_channel_rx_freq_fld");
        	brAutoCalculateFreqField = CSSUtilities.getField("br_channel", "br_autocalculate_freq_fld");        	    	
        	infraInterfaceField = CSSUtilities.getField("br_configuration", "lss_cs_infrastructure_interface");
            ethTypeField = CSSUtilities.getField("br_configuration", "brStnCtrlBrdEthTypeReq");
            v24ClockField = CSSUtilities.getField("br_configuration", "lss_cs_v24_tx_clock");
            
            // IVD
            txFreq = ValidationUtilities.frequencyToInt(txFreqField.get_current_value());
            if(brAutoCalculateFreqField != null)
            {
    			if(Integer.parseInt(brAutoCalculateFreqField.get_current_value()) == 1)
    			{
    			   	CSSUtilities.disableField(rxFreqField);
    			}
    			
            	if(m_ivdConstants.isFreqIn800TxRange(txFreq) || m_ivdConstants.isFreqIn700TxRange(txFreq)
						|| m_ivdConstants.isFreqIn900TxRange(txFreq))
    	        {
    	        	CSSUtilities.enableField(brAutoCalculateFreqField);
    	        }
            }
        	
        	// Uses the saved value of the NAC, not the current edit, so the color code reflects
        	// what the device reports.
        	final String nac = nacField.get_saved_value();
            CSSUtilities.setFieldValue(colorCodeField, ComputeColorCode.computeForRead(nac));
            
            // Interface value "2" enables the Ethernet type and disables the V.24 clock. Other
            // values leave both fields as they are here.
            if(infraInterfaceField.get_current_value().equals("2")){
            	CSSUtilities.enableField(ethTypeField);
            	CSSUtilities.disableField(v24ClockField);
            }
            
            // `array[0]` holds the operation name; the 9600 trunking min/max update is skipped
            // only for "open".
            if("open".equals(array[0]) == false)
        	{
    			/*
    			 * Updates Min Max frequencies in the channel tab w.r.t 9600 trunking.
    			 */
                BrUtils.updateMinMaxFrequenciesForDisplay9600Trunking(m_ivdConstants);
        	}		
            
            updateRMCFields();
			
			// Updates Data Configuration GUI tab fields on read
			EnhDataConfigUpdater edu = new EnhDataConfigUpdater();
          
            // The DAG table is rebuilt only on a device read (compared ignoring case). The tab
            // initialization below runs for every operation that reaches it.
            if("read configuration from device".equalsIgnoreCase(array[0].toString()))
            {
    			/*
    			 * Updates the Man to IP mapping table that is associated with channel A Dag
    			 */
            	edu.updateDagTable();
            }
            /*
             * Updates the Comms, virtual, IPverification table and StreamID configuration fields that are associated with channel A and B Dag.
             */
            edu.initializeDataConfigurationTabs();
        }
        catch (Exception e)
        {
        	// Failures are only logged; `validate` still returns true.
        	LOG.warn("Unexpected excpetion while waiting for validataion to be completed", e);
        }
        LOG.exit("validate", Boolean.TRUE);
        return true;
    }

    /**
     * Recomputes the RMC section of the configuration window from saved device values. It chooses
     * the RMC enum list from the saved Rx frequency band. It then enables or disables the site
     * RMC, attenuation and gain fields from the saved RMC config value and that band.
     */
    private void updateRMCFields()
    {
    	LOG.enter("updateRMCFields");
        try
        {
        	// RMC config update
            XField rmcConfig = CSSUtilities.getField("br_configuration", "brRMCConfigSetting");
            String rmcConfigSavedValue = rmcConfig.get_saved_value();
            // Parsed up front; a non-numeric saved value throws and the catch skips every update
            // that follows.
            int rmcConfigSavedValueInt = Integer.parseInt(rmcConfigSavedValue);
            
        	// site RMC config update
            XField siteRmcConfig = CSSUtilities.getField("br_configuration", "brSiteRMCConfigSetting");
            String siteRmcConfigSavedValue = siteRmcConfig.get_saved_value();
            
        	// site RMC Attenuation update
            XField siteRmcAttenuation = CSSUtilities.getField("br_configuration", "site_rmc_attenuation");
            String siteRmcAttenuationValue = CSSUtilities.getField("br_configuration", "brSiteRMCAttenuation").get_saved_value();

            // before we retrieve System Gain, we need to check Cabinet RMC
            XField cabinetRmcConfig = CSSUtilities.getField("br_configuration", "brRMCConfigSetting");
            String cabinetRmcConfigSavedValue = cabinetRmcConfig.get_saved_value();
        	// cabinet RMC Attenuation update
            XField cabinetRmcAttenuation = CSSUtilities.getField("br_configuration", "cabinet_rmc_attenuation");
            String cabinetRmcAttenuationValue = CSSUtilities.getField("br_configuration", "brCabinetRMCAttenuation").get_saved_value();
            
        	// system gain update
            XField systemGainField = CSSUtilities.getField("br_configuration", "system_gain");
            String systemGain = CSSUtilities.getField("br_configuration", "brRMCGain").get_saved_value();
            int systemGainInt = Integer.parseInt(systemGain);
            
        	// xcvr elec attenuation update
            XField xcvrElecAtten = CSSUtilities.getField("br_configuration", "brXcvrElecAtten");
            String xcvrElecAttenSavedValue = xcvrElecAtten.get_saved_value();
            
            // we need to validate RMC config from RxFreqMhz
    	    XField rxFreqToCheck = CSSUtilities.getField("br_channel", "br_channel_rx_freq_fld");
    	    String rxFreqToCheckSavedValue = rxFreqToCheck.get_saved_value();
    	    int rxFreqToCheckInt = ValidationUtilities.frequencyToInt(rxFreqToCheckSavedValue);
    	    
    	    String enumListId = Integer.toString(rmcConfig.get_enum_list_id());
    	    
    	    String newRmcConfigSavedValue = null;
    	    
    	    // UHF or VHF Rx selects list "1", 700 MHz selects list "3", and 900 MHz selects list
    	    // "2". The first two are skipped when that list is already active, while 900 is always
    	    // reapplied. Otherwise the current value is kept.
    	    if((m_ivdConstants.isFreqInUHFRxRange(rxFreqToCheckInt) || m_ivdConstants.isFreqInVHFRxRange(rxFreqToCheckInt))
    	    		&& !enumListId.equals("1"))
    	    {
    	    	CSSUtilities.setEnumList(rmcConfig, "1", rmcConfigSavedValue);
   	    	 	newRmcConfigSavedValue = LssConstants.RMC_CONFIG_ENUM_VALUE_UHF_VHF;
    	    }
    	    else if(m_ivdConstants.isFreqIn700RxRange(rxFreqToCheckInt) && !enumListId.equals("3"))
    	    {
    	    	CSSUtilities.setEnumList(rmcConfig, "3", rmcConfigSavedValue);
    	    	newRmcConfigSavedValue = Integer.toString(1);
    	    }
    	    else if(m_ivdConstants.isFreqIn900RxRange(rxFreqToCheckInt)) // 900Mhz unique enum list
    	    {
    	    	CSSUtilities.setEnumList(rmcConfig, "2", rmcConfigSavedValue);
    	    	newRmcConfigSavedValue = Integer.toString(3);
    	    }
    	    else
    	    	newRmcConfigSavedValue = rmcConfig.get_current_value();
    	    
            // When the band choice gives a candidate different from the saved value, the field is
            // reset to the saved device value after the enum list change.
            if(!newRmcConfigSavedValue.equals(rmcConfigSavedValue))
            	CSSUtilities.setFieldValue(rmcConfig, rmcConfigSavedValue);
            
            // Site RMC is editable for config 3 outside the VHF and UHF R1 ranges, or for config
            // 5.
            if((rmcConfigSavedValueInt == 3
            		&& !m_ivdConstants.isFreqInVHFRxRange(rxFreqToCheckInt) && !m_ivdConstants.isFreqInUHFRxR1Range(rxFreqToCheckInt))
            		|| rmcConfigSavedValueInt == 5)
        	{
        		CSSUtilities.enableField(siteRmcConfig);   // site RMC
        	}
            else
            {
            	CSSUtilities.disableField(siteRmcConfig);   // site RMC
            }

            if(siteRmcConfig.get_current_value().equals(siteRmcConfigSavedValue) == false)
            {
        		CSSUtilities.setFieldValue(siteRmcConfig, siteRmcConfigSavedValue);   // site RMC
            }                  	
                      	
            // Site attenuation is editable only in the config 3 case above and only when the saved
            // site RMC config is "1".
            if((rmcConfigSavedValueInt == 3
            		&& !m_ivdConstants.isFreqInVHFRxRange(rxFreqToCheckInt) && !m_ivdConstants.isFreqInUHFRxR1Range(rxFreqToCheckInt))
            		&& siteRmcConfigSavedValue.equals("1"))
        	{
        		CSSUtilities.enableField(siteRmcAttenuation);  // site RMC Attenuation
        	}
            else
            {
            	CSSUtilities.disableField(siteRmcAttenuation);  // site RMC Attenuation  
            }
            
        	String siteRmcAttenuationCurrentValue = siteRmcAttenuation.get_current_value();
        	// A saved attenuation of "32" is shown as "Not Applicable"; any other value is copied
        	// in only when it differs from what is displayed.
        	if(siteRmcAttenuationValue.equals("32"))
        		CSSUtilities.setFieldValue(siteRmcAttenuation, "Not Applicable");
        	else if(siteRmcAttenuationCurrentValue.equals(siteRmcAttenuationValue) == false)
        	{
        		CSSUtilities.setFieldValue(siteRmcAttenuation, siteRmcAttenuationValue);  // site RMC Attenuation  
        	}
            	
            if(cabinetRmcConfig.get_current_value().equals(cabinetRmcConfigSavedValue) == false)
            {
            	CSSUtilities.setFieldValue(cabinetRmcConfig, cabinetRmcConfigSavedValue);  // cabinet RMC config  
            }
            if(rmcConfigSavedValueInt == 3
            		&& !m_ivdConstants.isFreqInVHFRxRange(rxFreqToCheckInt) && !m_ivdConstants.isFreqInUHFRxR1Range(rxFreqToCheckInt))
        	{
        		CSSUtilities.enableField(cabinetRmcAttenuation);  // cabinet RMC Attenuation
        	}
            else
            {
            	CSSUtilities.disableField(cabinetRmcAttenuation); // cabinet RMC Attenuation
            }
        	String cabinetRmcAttenuationCurrentValue = cabinetRmcAttenuation.get_current_value();
        	
        	if(cabinetRmcAttenuationValue.equals("32"))
        		CSSUtilities.setFieldValue(cabinetRmcAttenuation, "Not Applicable");
        	else if(cabinetRmcAttenuationCurrentValue.equals(cabinetRmcAttenuationValue) == false)
            {
        		CSSUtilities.setFieldValue(cabinetRmcAttenuation, cabinetRmcAttenuationValue);  // cabinet RMC Attenuation  
            }
        		
        	// enable or disable system gain
        	// if rmcConfigSavedValueInt == 1, cabinet RMC installed; cabinet RMC value should show System Gain
        	if(rmcConfigSavedValueInt == 1   // cabinet RMC install
        		|| (rmcConfigSavedValueInt == 5 && siteRmcConfigSavedValue.equals("1"))	// site RMC install
        		|| (rmcConfigSavedValueInt == 3 && (m_ivdConstants.isFreqInVHFRxRange(rxFreqToCheckInt) || m_ivdConstants.isFreqInUHFRxR1Range(rxFreqToCheckInt)))) // if in VHF or UHF R1
        	{
        		CSSUtilities.enableField(systemGainField);
        	}
        	else
        	{
        		CSSUtilities.disableField(systemGainField);
        	}
        	
        	// Saved gains above 128 are shown as negative numbers. For example, 135 gives 135 -
        	// 128 = 7, shown as "-7", while 128 itself stays "128".
        	if(systemGainInt > 128)
        	{
        		// need to convert back to negative
        		int negativeNumber = systemGainInt - 128;
        		negativeNumber = -1 * negativeNumber;
        		systemGain = Integer.toString(negativeNumber);
        	}
        	String systemGainCurrentValue = systemGainField.get_current_value();
        	if(systemGainCurrentValue.equals(systemGain) == false)
           		CSSUtilities.setFieldValue(systemGainField, systemGain);
        	
        	// xcvr elec attenuation should be original
        	CSSUtilities.setFieldValue(xcvrElecAtten, xcvrElecAttenSavedValue);
        }
        catch (Exception e)
        {
        	// Any exception ends the RMC update at that point; fields already changed keep their
        	// new state.
        	LOG.warn("Unexpected exception caught while RMC validation", e);
        }
        LOG.exit("updateRMCFields");
    }

    /**
     * Method to validate the MNAC set by device on Read. 
     */
	public void validateNAC(Object[] array)
	{
		LOG.enter("validateNAC", array);
		// A new validator is created per call and receives the same operation array as `validate`.
		BrValidateNACOnRead br = new BrValidateNACOnRead();
		br.validate(array);
		LOG.exit("validateNAC");
	}
}
