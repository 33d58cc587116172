/*
 * Keeps a set of wildcard tables in a WildCardModel in step with a GUI frame and with PNM
 * configuration fields. The model is serialized into a 2048-byte buffer, which is split into four
 * 512-byte octet-string segments stored in rows of a PNM table. When the screens are ready, those
 * segments are read back and parsed into a model, or a default model is built. The inner
 * WildcardFieldsHandler receives PNM field events and dispatches them to handlers that remove and
 * append predefined tables by type letter. Those handlers then re-serialize the model, rebuild the
 * screen and recompute change indicators against each table's reference copy. applyChanges makes
 * the current values the new reference.
 */
package css.metadata.common_br.wildcard.adapter;

import com.adventnet.snmp.snmp2.SnmpString;

import css.core.appservices.das.SnmpData;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.util.CssLogger;
import css.core.util.Devices;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroups;
import css.metadata.common_br.wildcard.model.CodePlugParseError;
import css.metadata.common_br.wildcard.model.Command;
import css.metadata.common_br.wildcard.model.CommandIndicatorHandler;
import css.metadata.common_br.wildcard.model.CommandItem;
import css.metadata.common_br.wildcard.model.CommandType;
import css.metadata.common_br.wildcard.model.ConditionItem;
import css.metadata.common_br.wildcard.model.ConditionType;
import css.metadata.common_br.wildcard.model.PredefinedTablesStorage;
import css.metadata.common_br.wildcard.model.StateIndicatorHandler;
import css.metadata.common_br.wildcard.model.StateItem;
import css.metadata.common_br.wildcard.model.StateType;
import css.metadata.common_br.wildcard.model.WildCardBytesParser;
import css.metadata.common_br.wildcard.model.WildCardModel;
import css.metadata.common_br.wildcard.model.WildCardTable;
import css.metadata.common_br.wildcard.view.WildCardFrame;
import css.metadata.common_br.wildcard.view.WildcardTablePanel;

import java.awt.Cursor;
import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pnm.config.configwindow.XField;
import pnm.newgui.common.NewGuiDataEventsListener;
import pnm.newgui.common.NewGuiTablesManager;
import pnm.newgui.common.NewGuiUtilities;
import pnm.newgui.common.NewGuiWindow;
import pnm.newgui.common.PnmFieldsListener;
import pnm.newgui.common.PnmTablesListener;

/**
 * Single adapter between the wildcard model, its frame and the PNM fields; m_oModel may be
 * replaced wholesale by parsing or by a codeplug load, so members always read it through the field
 * rather than caching it.
 */
public class WildCardAdapter implements NewGuiWindow
{ 
	/**
	 * Screen names passed to NewGuiUtilities.getFieldValue to read option, hardware and
	 * infrastructure fields of the configuration GUI.
	 */
	public static final String SCREEN_CONVBR_OPTIONS  = "br_options";
	public static final String SCREEN_CONVBR_HW       = "convbr_hardware";
	public static final String SCREEN_CONVBR_INFRA    = "br_infrastructure";
	
	/**
	 * Field names on those screens; each lookup pairs one of these with one of the screen names
	 * above.
	 */
	public static final String FIELD_CONVBR_WILDCARD        = "convBRWildcard";
	public static final String FIELD_CONVBR_SIMULCAST_OP    = "convBRSimulcastOpt";
	public static final String FIELD_CONVBR_MAIN_STDBY      = "convBRMainStandby";
	public static final String FIELD_CONVBR_PHONE_PATCH     = "convBRPhonePatch";
	public static final String FIELD_CONVBR_STATION_TYPE    = "brStationType";
	public static final String FIELD_CONVBR_COMPARATOR      = "convBRComparator";
	public static final String FIELD_CONVBR_RPTR_ACCESS     = "convBRAnalogRepeaterAccess";

	/**
	 * Main/standby field codes as parsed integers; only MAIN and STANDBY add predefined tables,
	 * DISABLED only removes them.
	 */
	private static final int VALUE_CONVBR_MAINSTB_DISABLED    = 1;
	private static final int VALUE_CONVBR_MAINSTB_MAIN        = 2;
	private static final int VALUE_CONVBR_MAINSTB_STANDBY     = 3;
	/**
	 * Phone patch codes run the other way from main/standby: 1 is enabled and 2 is disabled.
	 */
	private static final int VALUE_CONVBR_PHPTCH_DISABLED     = 2;
	private static final int VALUE_CONVBR_PHPTCH_ENABLED      = 1;
	/**
	 * Repeater access code meaning none; any other parsed value asks for repeater access tables.
	 */
	private static final int VALUE_CONVBR_ANGL_RPTR_ACC_NONE  = 1;
	/**
	 * Comparator code meaning none, checked together with the station type before repeater access
	 * tables are kept or added.
	 */
	private static final int VALUE_CONVBR_COMPARATOR_NONE     = 3;
	/**
	 * Simulcast codes are kept as strings because they are compared with equals against the raw
	 * field text, so a null field value simply matches neither.
	 */
	private static final String VALUE_CONVBR_SIMULCAST_ENABLED  = "1";
	private static final String VALUE_CONVBR_SIMULCAST_DISABLED = "2";
	/**
	 * Station type codes; analog-only stations get the TRC tables and may lose repeater access
	 * tables.
	 */
	private static final int VALUE_CONVBR_STATION_CAI_CAPABLE = 1;
	private static final int VALUE_CONVBR_STATION_ANLG_ONLY   = 2;

	private static final CssLogger LOG = CssLogger.getCssLogger(WildCardAdapter.class);
	/**
	 * Placeholders passed where no index or operand applies; createListItemForCommand sets the
	 * operand only when the command type has one.
	 */
	private static final int DUMMY_INDEX   = 0;
	private static final int DUMMY_OPERAND = 0;

	///Model---------------------------------------------------------------------
	protected WildCardModel m_oModel = null;

	///Views---------------------------------------------------------------------
	protected WildCardFrame m_voFrame = null;
	/**
	 * Created when the instance is built; as an inner class it reaches this adapter's state and
	 * handler methods directly.
	 */
	protected WildcardFieldsHandler m_oWildcardFieldsHandler = new WildcardFieldsHandler();
	/**
	 * Parser reused for both PNM bytes and codeplug files; each use first sets its input, then
	 * calls createModel.
	 */
	protected WildCardBytesParser m_oWildCardsParser = null;


	/**
	 * Mirrors the wildcard Basic/Expanded mode field; 3600-family devices force it to true in
	 * handleScreensReady.
	 */
	protected boolean m_bIsExpanded = false;
	/**
	 * Set from the SAC card field ("1" means enabled) and forwarded to the binary group dependency
	 * refresh.
	 */
	protected boolean m_bIsSacCardEnabled = false;
	private Object m_WindowId;
	/**
	 * Off by default; while false, addTable and isCommandChangeAllowed skip their buffer-size
	 * checks. appendTables has its own bCheckSize switch.
	 */
	private boolean m_bIsMemoryCheckOn = false;
	/**
	 * Resolved once per class load and shared by all instances.
	 */
	private static Devices eDeviceLoaded = null;
	
	/**
	 * Looks the device up by the name reported by MetadataAcquisitionService; an unknown name
	 * falls back to CONVBR, so getLoadedDevice never returns null.
	 */
	static
	{
		eDeviceLoaded = Devices.getDeviceByName(MetadataAcquisitionService.getDeviceName());
		if(null == eDeviceLoaded)
		{
			LOG.error("WildCardAdapter:init - cannot get loaded device, defaulting to Convbr.");
			eDeviceLoaded = Devices.CONVBR;
		}
	}
	
	
	///Constructors-----------------------------------------------------------------
	public WildCardAdapter()
	{
		this (null);
	}
	/**
	 * The model may be null here; handleWildcardFieldsInitialized builds the real one later. The
	 * frame receives this adapter as its controller.
	 */
	public WildCardAdapter(WildCardModel oModel)
	{
		LOG.enter("WildCardAdapter");
		m_oModel = oModel;
		m_voFrame = new WildCardFrame(this);
		m_oWildCardsParser = new WildCardBytesParser();
		
		LOG.exit("WildCardAdapter");
	}

	///Public methods--------------------------------------------------------------
	/**
	 * This method is called when Wildcard Expanded/Basic mode is changed by a user.
	 * It rebuilds the screen according to the new mode.
	 * @param expanded true for Expanded mode, false for Basic mode
	 */
	protected void handleWildcardModeChange(boolean expanded)
	{
		LOG.enter("handleWildcardModeChange", expanded);
		
		//if device is 3600, should not happen
		if(false == is3600DeviceLoaded())
		{
			// Switching to Basic discards every table and reloads defaults with bIsTrial false, so
			// no main/standby, phone patch or repeater access tables are added; the screen is
			// rebuilt below instead of inside loadDefaultTables.
			if(!expanded)
			{
				//if it's switching to basic mode, load default tables
				loadDefaultTables(false);
			}
			// The mode flag is updated only after the defaults load, and the model is told the
			// mode before buildScreen so the screen is laid out for that mode.
			m_bIsExpanded = expanded;
			m_oModel.setExpandedMode(m_bIsExpanded);
			m_voFrame.buildScreen(true);
			
			// Indicators are recomputed only after an Expanded rebuild, because the new panels
			// start without them.
			if(true == expanded){
				//recalculate indicators after the screen rebuild
				refreshIndicators();
			}
		}
		else{
			LOG.error("handleWildcardModeChange - Wildcard mode change is disabled for 3600 devices!");
		}
		
		
		
		LOG.exit("handleWildcardModeChange");
	}
	
	/**
	 * Replaces the simulcast ("E") tables with the enabled or disabled predefined table. The size
	 * check uses the last serialized size minus the bytes just freed. For example, 1900 - 100
	 * freed + a 300-byte table = 2100, which is not under 2048, so a warning is shown and nothing
	 * is added, but the removal still takes effect.
	 */
	void handleSimulcastOpChanged(String value)
	{
		boolean bNeedToApplyWcChanges = true;
		WildCardTable[] oTableToAdd = null;
		
		// Removal happens first and unconditionally, so an unrecognised value still clears the old
		// simulcast tables.
		int nFreedBytes = removeTablesByType("E");

		if(VALUE_CONVBR_SIMULCAST_DISABLED.equals(value))
		{
			oTableToAdd = PredefinedTablesStorage.getSimulcastDisabledTable();
			appendTables(oTableToAdd, true, m_oModel.getLastSerializedSize() - nFreedBytes);
		}
		else if(VALUE_CONVBR_SIMULCAST_ENABLED.equals(value))
		{
			oTableToAdd = PredefinedTablesStorage.getSimulcastEnabledTable();
			appendTables(oTableToAdd, true, m_oModel.getLastSerializedSize() - nFreedBytes);
		}
		else
		{
			// With an unrecognised value and nothing removed, the model is unchanged and the PNM
			// write and rebuild are skipped.
			if(0 == nFreedBytes)
			{
				//no tables were removed, no need to update wc.
				bNeedToApplyWcChanges = false;
			}
		}
		
		if(bNeedToApplyWcChanges)
		{
			applyWildcardsChangesFromDependency();
		}
	}
	
	/**
	 * Only ever removes tables: when the station is analog-only (2) and the comparator becomes
	 * none (3), the repeater access ("R") tables go. Values that do not parse leave everything
	 * unchanged.
	 */
	void handleComparatorChanged(String value)
	{
		int nStationType;
		int nComparator;
		String sStationTypeValue = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_HW, FIELD_CONVBR_STATION_TYPE);
		try
		{
			nStationType = Integer.parseInt(sStationTypeValue);
			nComparator = Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			LOG.error("handleComparatorChanged - Number format exception.", sStationTypeValue, value);
			return;
		}
		if(VALUE_CONVBR_STATION_ANLG_ONLY == nStationType && VALUE_CONVBR_COMPARATOR_NONE == nComparator)
		{
			// The PNM write and rebuild happen only if at least one table was actually removed, as
			// the freed byte count shows.
			if(removeTablesByType("R") > 0)
			{
				applyWildcardsChangesFromDependency();
			}
		}
	}
	
	/**
	 * Returns false only when the station is not CAI-capable and the comparator is none. For
	 * example, station 2 with comparator 3 gives false, and station 1 with comparator 3 gives
	 * true. Unparseable values also give false.
	 */
	private boolean isComparatorAndStationTypeValidForRptrAccessTable()
	{
		String sStationTypeValue = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_HW, FIELD_CONVBR_STATION_TYPE);
		String sComparatorValue = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_INFRA, FIELD_CONVBR_COMPARATOR);
		int nStationType;
		int nComparator;
		try
		{
			nStationType = Integer.parseInt(sStationTypeValue);
			nComparator = Integer.parseInt(sComparatorValue);
		}
		catch (NumberFormatException e)
		{
			LOG.error("isComparatorAndStationTypeValidForRptrAccessTable - Number format exception.", sStationTypeValue, sComparatorValue); 
			return false;
		}
		
		if( (VALUE_CONVBR_STATION_CAI_CAPABLE != nStationType) && (VALUE_CONVBR_COMPARATOR_NONE == nComparator) )
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Access mode none removes the "R" tables. Any other mode replaces them with the predefined
	 * repeater access set, but only if the station type and comparator allow it; otherwise nothing
	 * changes.
	 */
	void handleAnalogRptrAccessChanged(String value)
	{
		LOG.enter("handleAnalogRptrAccessChanged", value);
		int nAnalogRptrAccessMode;
		try
		{
			nAnalogRptrAccessMode = Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			LOG.error("handleAnalogRptrAccessChanged - Number format exception.", value); return;
		}
		
		boolean bNeedToApplyWcChanges = false;
		WildCardTable[] oTablesToAdd = null;
		// Only used in the branch that replaces the repeater access tables.
		int nFreedBytes = -1;
		
		if(VALUE_CONVBR_ANGL_RPTR_ACC_NONE == nAnalogRptrAccessMode){
			if( removeTablesByType("R") > 0){
				bNeedToApplyWcChanges = true;
			}
		}
		else{
			// When the combination is not valid, the existing "R" tables are left in place and no
			// PNM write occurs.
			if(true == isComparatorAndStationTypeValidForRptrAccessTable()){
				nFreedBytes = removeTablesByType("R");
				oTablesToAdd = PredefinedTablesStorage.getRptrAccTables();
				appendTables(oTablesToAdd, true, m_oModel.getLastSerializedSize() - nFreedBytes);
				bNeedToApplyWcChanges = true;
			}
		}
		
		if(bNeedToApplyWcChanges){
			applyWildcardsChangesFromDependency();
		}
		
		LOG.exit("handleAnalogRptrAccessChanged");
	}
	
	/**
	 * The order matters. The model is kept non-empty, then serialized into PNM, then the screen is
	 * rebuilt so that a panel exists for each table index. Only then are indicators computed,
	 * because refreshIndicators skips any table whose panel cannot be found.
	 */
	private void applyWildcardsChangesFromDependency(){
		if(m_oModel.getTablesCount() == 0)
		{
			//keep at least one table
			m_oModel.createEmptyTable();
		}
		updatePnm(true);
		m_voFrame.buildScreen(true);
		refreshIndicators();
	}
	
	/**
	 * Does nothing when the frame has no binary group manager; otherwise passes the mode, the SAC
	 * flag and whether this is the initial value.
	 */
	void handleBinaryGroupsDependencies(boolean initial, boolean mode, boolean sacCard)
	{
		if(m_voFrame.getBinGrpManager() != null)
			m_voFrame.getBinGrpManager().refreshDependencies(mode, sacCard, initial);
	}

	
	/**
	 * The "T" tables are always removed. Only an analog-only station gets the TRC tables back, so
	 * any other station type ends with no "T" tables.
	 */
	void handleStationTypeChanged(int newStationType)
	{
		LOG.enter("handleStationTypeChanged", newStationType);
		String sComparatorValue;
		int nFreedBytes = removeTablesByType("T");
		if(VALUE_CONVBR_STATION_ANLG_ONLY == newStationType){
			try
			{
				//if comparator field is set to NONE, remove rptr access tables.
				sComparatorValue = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_INFRA, FIELD_CONVBR_COMPARATOR);
				if(VALUE_CONVBR_COMPARATOR_NONE == Integer.parseInt(sComparatorValue))
				{
					// Bytes freed here are not added to nFreedBytes, which counts only the "T"
					// tables removed above.
					removeTablesByType("R");
				}
			}
			catch (NumberFormatException e)
			{
				LOG.error("handleStationTypeChanged - Number format exception.");
			}
			
			appendTables(PredefinedTablesStorage.getTRCTables(), true, m_oModel.getLastSerializedSize() - nFreedBytes);
		}
		
		//tables may differ even if tables count hasn't changed (replacing only), always changed
		applyWildcardsChangesFromDependency();
		LOG.exit("handleStationTypeChanged");
	}
	
	
	/**
	 * Marks each difference between a table and its reference copy: 1 where they differ and 0
	 * where they match. States and commands are delegated to handler objects that are reused
	 * across iterations, so each result is read right after its calculateIndicators call. Commands
	 * are compared by position against the reference list.
	 */
	private void refreshIndicators()
	{
		LOG.enter("refreshIndicators");
		CommandIndicatorHandler oCommandIndicatorsHandler = new CommandIndicatorHandler();
		StateIndicatorHandler oStateIndicatorsHandler = new StateIndicatorHandler();
		
		//iterate tables and compare model to reference tables
		for(int nTableIdx = 0; nTableIdx < m_oModel.getTablesCount(); nTableIdx++)
		{
			///For each table
			WildCardTable oTableToCompare = m_oModel.getTable(nTableIdx);
			WildCardTable oRefTable = oTableToCompare.getRefTable();
			WildcardTablePanel oTablePanel = m_voFrame.getWildCardTablesTab().getPanelForTableIdx(nTableIdx);
			
			// A table with no panel yet is skipped rather than failing, which is why callers
			// rebuild the screen first.
			if(null == oTablePanel)
			{
				LOG.error("clearIndicators - couldn't fetch table panel for idx: " + nTableIdx);
				continue;
			}
			
			/// Set Description Indicator
			if(false == oRefTable.getDescription().equals(oTableToCompare.getDescription()))
			{
				oTablePanel.setTableDescIndicator(1);
			}
			else
			{
				oTablePanel.setTableDescIndicator(0);
			}
			
			///Set Conditions Indicator
			int nCondRef;
			int nCondToCompare;
			for(int nCondIdx = 0; nCondIdx < WildCardTable.CONDITION_COUNT; nCondIdx++)
			{
				nCondRef = oRefTable.getCondition(nCondIdx);
				nCondToCompare = oTableToCompare.getCondition(nCondIdx);
				if(nCondRef != nCondToCompare)
				{
					oTablePanel.setConditionIndicator(nCondIdx, 1);
				}
				else
				{
					oTablePanel.setConditionIndicator(nCondIdx, 0);
				}
			}
			
			///Set states indicators
			for(int nStateIdx = 0; nStateIdx < WildCardTable.STATE_COUNT; nStateIdx++)
			{
				oStateIndicatorsHandler.calculateIndicators(oTableToCompare, nStateIdx);
				oTablePanel.setStateIndicator(nStateIdx, oStateIndicatorsHandler.getStateInd());
				oTablePanel.setStateValueIndicator(nStateIdx, oStateIndicatorsHandler.getValueInd());
			}
			
			///Set Actions Indicators
			List oActionsToCompare = oTableToCompare.getActions();
			List oActionsRef = oRefTable.getActions();
			Command oCmdToCompare = null;

			// Only commands present in the current table get an indicator; the handler decides how
			// a missing reference entry at the same index is marked.
			for(int nCmdIdx = 0; nCmdIdx < oActionsToCompare.size(); nCmdIdx++)
			{
				oCmdToCompare = (Command)oActionsToCompare.get(nCmdIdx);
				oCommandIndicatorsHandler.calculateIndicators(oCmdToCompare, oActionsRef, nCmdIdx);
				oTablePanel.setCommandIndicator(true, oCommandIndicatorsHandler.getCommandInd(), 
						oCommandIndicatorsHandler.getValueInd(), nCmdIdx);
			}
			
			///Set Inactions Indicators
			List oInactionsToCompare = oTableToCompare.getInactions();
			List oInactionsRef = oRefTable.getInactions();
			for(int nCmdIdx = 0; nCmdIdx < oInactionsToCompare.size(); nCmdIdx++)
			{
				oCmdToCompare = (Command)oInactionsToCompare.get(nCmdIdx);
				oCommandIndicatorsHandler.calculateIndicators(oCmdToCompare, oInactionsRef, nCmdIdx);
				oTablePanel.setCommandIndicator(false, oCommandIndicatorsHandler.getCommandInd(), 
						oCommandIndicatorsHandler.getValueInd(), nCmdIdx);
			}
		}	
		
		LOG.exit("refreshIndicators");
	}
	
	/**
	 * Only acts in Expanded mode. Enabled (1) swaps the phone patch ("P") tables for the
	 * predefined set, disabled (2) removes them, and any other value is logged and changes
	 * nothing.
	 */
	void handlePhonePatchChanged(int newPhonePatchMode)
	{
		LOG.enter("handlePhonePatchChanged", newPhonePatchMode);
		if(m_bIsExpanded)
		{
			boolean bSuccess = true;
			WildCardTable[] oTablesToAdd = null;
			
			switch(newPhonePatchMode)
	    	{
	    	case VALUE_CONVBR_PHPTCH_ENABLED:
	    		int nFreedBytes = removeTablesByType("P");
	    		oTablesToAdd = PredefinedTablesStorage.getPhonePatchTables();
	    		appendTables(oTablesToAdd, true, m_oModel.getLastSerializedSize() - nFreedBytes);
	    		break;
	    	case VALUE_CONVBR_PHPTCH_DISABLED:
	    		removeTablesByType("P");
	    		break;
	    	default:
	    		bSuccess = false;
	    		LOG.error("handlePhonePatchChanged - Invalid Phone patch field value: " + newPhonePatchMode);
	    	}
	    	
	    	if(bSuccess)
	    	{
	    		//tables may differ even if tables count hasn't changed (replacing only), always changed
	    		applyWildcardsChangesFromDependency();
	    	}
		}
		else
		{
			LOG.error("handleMainStandbyModeChanged - Wildcard mode is basic, cannot add Phone patch tables."); 
		}
		
			
		LOG.exit("handlePhonePatchChanged");
	}
	
	/**
	 * Only acts in Expanded mode. Both MAIN and STANDBY first remove all standby ("S") and main
	 * ("M") tables, so this path never leaves both sets in the model; DISABLED only removes them.
	 */
	void handleMainStandbyModeChanged(int newMainStandbyMode)
	{
		LOG.enter("handleMainStandbyModeChanged", newMainStandbyMode);
		if(m_bIsExpanded)
		{
			boolean bSuccess = true;
			WildCardTable[] oTablesToAdd = null;
			
	    	switch(newMainStandbyMode)
	    	{
	    	case VALUE_CONVBR_MAINSTB_MAIN:
	    		int nFreedBytes = removeTablesByType("S")
	    			+ removeTablesByType("M"); //bytes freed by removed tables
	    		oTablesToAdd = PredefinedTablesStorage.getMainTables();
	    		appendTables(oTablesToAdd, true, m_oModel.getLastSerializedSize() - nFreedBytes);
	    		break;
	    	case VALUE_CONVBR_MAINSTB_STANDBY:
	    		// The nFreedBytes declared in the MAIN case is in scope for the whole switch
	    		// block; it is assigned here before use.
	    		nFreedBytes = removeTablesByType("S")
    				+ removeTablesByType("M"); //bytes freed by removed tables
	    		oTablesToAdd = PredefinedTablesStorage.getStandbyTables();
	    		appendTables(oTablesToAdd, true, m_oModel.getLastSerializedSize() - nFreedBytes);
	    		break;
	    	case VALUE_CONVBR_MAINSTB_DISABLED:
	    		removeTablesByType("S");
	    		removeTablesByType("M");
	    		break;
	    	default:
	    		bSuccess = false;
	    		LOG.error("handleMainStandbyModeChanged - Invalid Main standby field value: " + newMainStandbyMode);
	    	}
	    	
	    	if(bSuccess)
	    	{
	    		//tables may differ even if tables count hasn't changed (replacing only), always changed
	    		applyWildcardsChangesFromDependency();
	    	}
		}
		else
		{
			LOG.error("handleMainStandbyModeChanged - Wildcard mode is basic, cannot add any main/standby tables.");
		}
		LOG.exit("handleMainStandbyModeChanged");
	}
	
	/**
	 * Walks from the last index down to 0, so deleting a table never shifts a table that is still
	 * to be checked. For example, with types [E, R, E], removing "E" deletes index 2 and then
	 * index 0. Returns the summed getTableSize of the removed tables, or 0 if none matched.
	 */
	private int removeTablesByType(String sType)
	{
		LOG.enter("removeTablesByType", sType);
		int nBytesSum = 0;
		WildCardTable oTableAtIdx;
		for(int nTableIdx = getTableCount() - 1; nTableIdx >= 0; nTableIdx--)
		{
			oTableAtIdx = getTableFromModel(nTableIdx);
			if(null != oTableAtIdx)
			{
				if(oTableAtIdx.getTableType().equals(sType))
				{
					nBytesSum += oTableAtIdx.getTableSize();
					m_oModel.deleteTable(nTableIdx);
				}
			}
		}	
		LOG.exit("removeTablesByType");
		return nBytesSum;
	}
	
	/**
	 * Adds all the given tables or none. With bCheckSize false, nSizeSum stays 0 and the limit
	 * test always passes. With it true, the total must stay strictly under 2048, so a total of
	 * exactly 2048 is refused with a warning box.
	 */
	private void appendTables(WildCardTable[] oTables, boolean bCheckSize, int nCurrentModelReverseSerializedSize)
	{
		int nTablesBytesSize = 0; 
		int nSizeSum = 0;
		
		if(bCheckSize)
		{
			for(int nIdx=0; nIdx < oTables.length; nIdx++)
			{
				nTablesBytesSize += oTables[nIdx].getTableSize();
			}

			nSizeSum = nCurrentModelReverseSerializedSize + nTablesBytesSize;
		}
		
		
		if(nSizeSum < WildcardFieldsHandler.WILDCARDS_BUFFER_LEN) {
			// A null or empty array, or a missing model, is only logged; no table is added.
			if(oTables != null && oTables.length > 0 && m_oModel != null)
		    {
				for(int nIdx = 0; nIdx < oTables.length; nIdx++)
				{
					m_oModel.addTable(oTables[nIdx]);
				}
		    }
	    	else
		    {
		    	LOG.error("appendTables - error. Model is null or invalid tables array");
		    	return;
		    }	
		}
		else
		{
			NewGuiUtilities.showWarningMsgBox("Wildcard tables not created. Maximum Wildcard space would be exceeded.", getWindowId());
		}
	}
	
	
	/**
	 * For Convbr devices the mode comes from the wildcard field, and a null value keeps the
	 * current flag. The 3600 family is always Expanded. The model is then loaded from the PNM
	 * bytes.
	 */
	@Override
	public void handleScreensReady()
	{ 
		switch(getLoadedDevice())
		{
		case CONVBR:
		case CONVBR_GEN2:
			String sWcModeValue = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_OPTIONS, FIELD_CONVBR_WILDCARD);
			if(null != sWcModeValue)
			{
				m_bIsExpanded = sWcModeValue.equals(WildcardFieldsHandler.VALUE_CONVBR_WC_EXPANDED);
			}
			break;
		case MSBR3600:
		case IR:
			m_bIsExpanded = true;
			break;
		default:
			LOG.error("handleScreensReady - error. Device not recognized." + getLoadedDevice());
		}
		handleWildcardFieldsInitialized();
	}

	
	
	
	/**
	 * Builds the model from the PNM segments, or builds defaults when none are usable. It then
	 * reconciles the mode: in Basic mode with Expanded items present, it switches to Expanded and
	 * writes the mode field. Finally it builds the screen without a rebuild flag.
	 */
	protected void handleWildcardFieldsInitialized()
	{
		LOG.enter("handleWildcardFieldsInitialized");
		
		byte[] wildcardsBytes = m_oWildcardFieldsHandler.getWildcardsBytes();
		
		// getWildcardsBytes returns null unless the decoded segments total exactly 2048 bytes, so
		// partial or missing data also ends up on the default path.
		if( (wildcardsBytes == null ) || (wildcardsBytes.length <= 0 ) )
		{
			//1. wildcards not initialized or empty
			//initialize model to default
			initModelToDefault();
		}
		else
		{
			//2. wildcards are initialized
			//initialize model from wildcardsBytes
			initModelFromWildcardBytes(wildcardsBytes);
		}
		
		// The model stays null only when the parser's createModel returned null without throwing.
		if(null != m_oModel)
		{
			//if mode is basic but there are expanded items in it, show warning and switch to expanded
			if(false == m_bIsExpanded && false != m_oModel.areAnyExpandedItemsDefined())
			{
				NewGuiUtilities.showWarningMsgBox("The Wildcard mode is set to Basic, but there are Expanded items " +
						"defined in the tables.\nThe Wildcard mode has been switched to Expanded.", getWindowId());
				// setWildCardsModeField sets the ignore flag, so the resulting field event does
				// not trigger a second mode change.
				m_oWildcardFieldsHandler.setWildCardsModeField(true);
				m_bIsExpanded = true;
				m_oModel.setExpandedMode(true);
				LOG.warn("handleWildcardFieldsInitialized - Mode is Basic and there are expanded" +
						"items defined in model. Switching to expanded");
			}
			else
				m_oModel.setExpandedMode(m_bIsExpanded);
			m_voFrame.buildScreen(false);
		}
		else
		{
			LOG.error("handleWildcardFieldsInitialized - error during building of wildcards model");
			
		}
		LOG.exit("handleWildcardFieldsInitialized");
	}
	
	/**
	 * Success writes the parsed model back with no refresh. An IOException replaces it with one
	 * empty table and writes that with a refresh, after warning the user. Only IOException is
	 * handled here.
	 */
	private void initModelFromWildcardBytes(byte[] wildcardsBytes)
	{
		m_oWildCardsParser.setWildCardInput(wildcardsBytes);
		// Cleared first so a failed parse cannot leave the previous model in place.
		m_oModel = null;
		try
		{
			m_oModel = m_oWildCardsParser.createModel();
			updatePnm(false);
		}
		catch (IOException e)
		{
			LOG.error("handleWildcardFieldsInitialized - exception occured while parsing " +
					"wildcards bytes: " + wildcardsBytes + ", Exception: " + e + ". Creating default model."); 
			NewGuiUtilities.showWarningMsgBox("The wildcards data is corrupted.\nNo " +
					"tables have been retrieved. Defaulting to one empty table.", getWindowId());
			m_oModel = new WildCardModel();
			m_oModel.createEmptyTable();
			updatePnm(true);
		}
	}
	
	/**
	 * 3600-family devices get their device-specific default tables without a size check; every
	 * other device starts with one empty table. The result is written to PNM with no refresh.
	 */
	private void initModelToDefault()
	{
		m_oModel = new WildCardModel();
		if(true == is3600DeviceLoaded()){
			if (Devices.MSBR3600 == getLoadedDevice())
			{
				appendTables(PredefinedTablesStorage.getDefaultMsBR3600Tables(), false, 0);
			}
			else
			{
				//irbr3600
				appendTables(PredefinedTablesStorage.getDefaultIRBR3600Tables(), false, 0);
			}
		}
		else{
			m_oModel.createEmptyTable();
		}
		updatePnm(false);
	}
	
	/**
	 * Sets every description, condition, state and command indicator of every table to 0, then
	 * clears the binary group indicators. Tables with no panel are skipped.
	 */
	private void clearIndicators()
	{
		LOG.enter("clearIndicators");
		for(int nTableIdx = 0; nTableIdx < m_oModel.getTablesCount(); nTableIdx++)
		{
			WildcardTablePanel oTablePanel = m_voFrame.getWildCardTablesTab().getPanelForTableIdx(nTableIdx);
			if(null == oTablePanel)
			{
				LOG.error("clearIndicators - couldn't fetch table panel for idx: " + nTableIdx);
				continue;
			}
			
			WildCardTable oTable = m_oModel.getTable(nTableIdx);
			///For each table
			
			/// Clear Description Indicator
			oTablePanel.setTableDescIndicator(0);
			
			for(int nCondIdx = 0; nCondIdx < WildCardTable.CONDITION_COUNT; nCondIdx++)
			{
				oTablePanel.setConditionIndicator(nCondIdx, 0);
			}
			
			for(int nStateIdx = 0; nStateIdx < WildCardTable.STATE_COUNT; nStateIdx++)
			{
				oTablePanel.setStateIndicator(nStateIdx, 0);
				oTablePanel.setStateValueIndicator(nStateIdx, 0);
			}
			
			for(int nCmdIdx = 0; nCmdIdx < oTable.getActions().size(); nCmdIdx++)
			{
				oTablePanel.setCommandIndicator(true, 0, 0, nCmdIdx);
			}
			
			for(int nCmdIdx = 0; nCmdIdx < oTable.getInactions().size(); nCmdIdx++)
			{
				oTablePanel.setCommandIndicator(false, 0, 0, nCmdIdx);
			}
		}
		
		m_voFrame.clearBinaryGroupsIndicators();
		
		LOG.exit("clearIndicators");
		
	}
	
	/**
	 * Returns 0 while no model exists.
	 */
	public int getTableCount(){
		int count = 0;
		if(m_oModel != null){
			count = m_oModel.getTablesCount();
		}
		return count;
	}
	
	/**
	 * Returns null for an index at or past the table count. Otherwise it returns one CommandItem
	 * per action or inaction, built with that command's type, operand, value and its position in
	 * the list.
	 */
	public List<IListItem> getSelectedCommands(boolean bIsAction, int nTableId)
	{
		LOG.enter("getSelectedCommands", bIsAction, nTableId);
		List<IListItem> oItems = null;
		WildCardTable oTable = getTableFromModel(nTableId);
		if(null != oTable)
		{
			oItems = new ArrayList<IListItem>();
			List oCommands;
			if(bIsAction)
				oCommands = oTable.getActions();
			else
				oCommands = oTable.getInactions();
			
			Command oCommand = null;
			for(int nCmdIdx = 0; nCmdIdx < oCommands.size(); nCmdIdx++)
			{
				oCommand = (Command)oCommands.get(nCmdIdx);
				oItems.add(createListItemForCommand(oTable, oCommand.getType(), 
						bIsAction, oCommand.getOperand(),
						nCmdIdx, oCommand.getValue()));
			}
		}
		else
		{
			LOG.error("getSelectedCommands - unknown table id");
		}
		
		LOG.exit("getSelectedCommands");
		return oItems;
	}
	
	
	public List<IListItem> getSelectedActionCommands(int nTableId)
	{
		return getSelectedCommands(true, nTableId);
	}
	
	public List<IListItem> getSelectedInactionCommands(int nTableId)
	{
		return getSelectedCommands(false, nTableId);
	}
	
	/**
	 * Returns null for an invalid table. Otherwise it returns one StateItem per state slot whose
	 * code StateType recognises; slots with unknown codes are logged and left out, so the list can
	 * be shorter than STATE_COUNT.
	 */
	public List<IListItem> getSelectedStates(int nTableId)
	{
		LOG.enter("getSelectedStates", nTableId);
		List<IListItem> oItems = null;
		WildCardTable oTable = getTableFromModel(nTableId);
		
		if(null != oTable)
		{
			oItems = new ArrayList<IListItem>();
			StateType eStateType = null;
			StateItem oItem = null;
			
			int nStateCode = 0;
			int nStateValue;
			for(int nIdx = 0; nIdx < WildCardTable.STATE_COUNT; nIdx++)
			{
				nStateCode = oTable.getStateCode(nIdx);
				nStateValue = oTable.getStateValue(nIdx);
				
				eStateType = StateType.createType(nStateCode);
				if(null != eStateType)
				{
					oItem = (StateItem)createListItemForState(eStateType, oTable, nIdx, nStateValue);
					oItems.add(oItem);
				}
				else
				{
					LOG.error("getSelectedStates - couldn't create state type for code: " + nStateCode);
				}
			}
		}
		else
		{
			LOG.error("getSelectedStates - invalid table id");
		}
		
		return oItems;
	}
	
	/**
	 * Returns null for an invalid table index.
	 */
	public DescriptionItem getDescriptionItem(int nTableId)
	{
		LOG.enter("getDescriptionItem", nTableId);
		DescriptionItem oItem = null;
		WildCardTable oTable = getTableFromModel(nTableId);

		if(null != oTable)
		{
			oItem = new DescriptionItem(oTable);
		}
		else
		{
			LOG.error("getDescriptionItem - invalid table id");
		}
		LOG.exit("getDescriptionItem");
		return oItem;
	}
	
	/**
	 * Returns one ConditionItem per condition slot, CONDITION_COUNT in all, or null for an invalid
	 * table.
	 */
	public List<IListItem> getSelectedConditions(int nTableId)
	{
		LOG.enter("getSelectedConditions", nTableId);
		List<IListItem> oItems = null;
		WildCardTable oTable = getTableFromModel(nTableId);
		
		if(null != oTable)
		{
			oItems = new ArrayList<IListItem>();
			ConditionItem oItem = null;
			
			byte nConditionCode;
			for(int nIdx = 0; nIdx < WildCardTable.CONDITION_COUNT; nIdx++)
			{
				nConditionCode = oTable.getCondition(nIdx);
				oItem = new ConditionItem(ConditionType.createType(nConditionCode), 
						                  oTable, nIdx);
				oItems.add(oItem);
			}
		}
		else
		{
			LOG.error("getSelectedConditions - invalid table id");
		}
		
		LOG.exit("getSelectedConditions");
		return oItems;
	}
	
	/**
	 * The list starts with the empty state type with value 0, followed by each valid state code
	 * with its default value. States that need Expanded mode appear only when the model is in
	 * Expanded mode. An invalid table yields an empty list, not null.
	 */
	public ArrayList<IListItem> getAllStateListItems(int nTableId, int nStateIdx)
	{
		LOG.enter("getAllStateListItems", nTableId, nStateIdx);
		ArrayList<IListItem> oItems = new ArrayList<IListItem>();
		WildCardTable oTable = getTableFromModel(nTableId);
		if(null != oTable)
		{
			//empty type
			oItems.add(createListItemForState(StateType.createEmptyType(), oTable, nStateIdx, 0));
			
			//rest of types
			StateType eType;
			boolean bIsExpandedMode = m_oModel.isInExpandedMode();
			for(Integer nState : StateType.getValidStateCodes())
			{
				eType = StateType.createType(nState);
				if(null != eType)
				{
					//check if state type doesn't require expanding mode and all is ok
					if(!eType.isExpandedState() || bIsExpandedMode)
					{
						oItems.add(createListItemForState(eType, oTable, nStateIdx, eType.getDefaultValue()));
					}
				}
			}
		}
		else
		{
			LOG.error("getAllStateListItems - invalid table id");
		}
		
		LOG.exit("getAllStateListItems");
		return oItems;
	}
	
	/**
	 * Returns null when the type is null; the value is set only for types that carry one.
	 */
	private IListItem createListItemForState(StateType eType, WildCardTable oTable, int nStateIdx, int newState)
	{
		StateItem oItem = null;
		
		if(null != eType)
		{
			oItem = new StateItem(oTable, eType, nStateIdx);
			if(eType.hasValue())
			{
				oItem.setValue(newState);
			}
		}
		
		return oItem;
		
	}
	
	/**
	 * The item writes its selection into its table, and then the whole model is re-serialized into
	 * PNM with a refresh.
	 */
	public void performListItemUpdate(IListItem oItem)
	{
		LOG.enter("performListItemUpdate", oItem);
		oItem.processItemSelection();
		updatePnm(true);
		LOG.exit("performListItemUpdate");
	}
	
	public void performDescriptionItemUpdate(DescriptionItem oItem)
	{
		LOG.enter("performDescriptionItemUpdate", oItem.getDescription());
		oItem.processDescriptionUpdate();
		updatePnm(true);
		LOG.exit("performDescriptionItemUpdate");
	}
	
	/**
	 * Serializes the whole model into a fresh stream each time. On any exception the PNM fields
	 * are left untouched. A buffer longer than 2048 bytes is refused by setPnmWildcardFields, and
	 * that result is ignored here.
	 */
	private void updatePnm(boolean refresh)
	{
		LOG.enter("updatePnm", refresh);
		ByteArrayOutputStream oWcBuffer = new ByteArrayOutputStream();
		byte[] buffer = null;
		try
		{
			m_oModel.serialize(oWcBuffer);
			buffer = oWcBuffer.toByteArray();
		}
		catch (Exception e)
		{
			LOG.error("performListItemUpdate - error while serializing model.");
		}
		
		if(null != buffer)
		{
			m_oWildcardFieldsHandler.setPnmWildcardFields(buffer, refresh);
		}
		LOG.exit("updatePnm");
	}
	
	/**
	 * Builds every choice for one command slot. The empty type comes first. A type without an
	 * operand appears once with its default value. A type with an operand appears once per
	 * operand: 1 to 15 in general, or the allowed audio routing operands. Types that need Expanded
	 * mode appear only in that mode.
	 */
	public ArrayList<IListItem> getAllCommandListItems(boolean bIsAction, int nTableId)
	{
		LOG.enter("getAllCommandListItems", bIsAction, nTableId);
		ArrayList<IListItem> oItems = new ArrayList<IListItem>();
		WildCardTable oTable = getTableFromModel(nTableId);
		
		if(null != oTable)
		{
			//empty type
			oItems.add(createListItemForCommand(oTable, CommandType.createEmptyType(), bIsAction, DUMMY_OPERAND, DUMMY_INDEX, DUMMY_OPERAND));
			
			//rest of types
			CommandType eType;
			boolean bIsExpandedMode = m_oModel.isInExpandedMode();
			for(Integer nCommand : CommandType.getValidCommandCodes())
			{
				eType = CommandType.createType(nCommand.byteValue());
				if(null != eType)
				{
					//check if command is expanded and all is ok
					if(!eType.isExpanded() || bIsExpandedMode)
					{
						if(!eType.hasOperand())
						{
							//step 1. command with no operand
							oItems.add(createListItemForCommand(oTable, eType, bIsAction, DUMMY_OPERAND, DUMMY_INDEX, eType.getDefaultValue()));
						}
						else
						{
							//step 2. command w operands and values
							if(!eType.isAudioRoutingCommand())
							{
								// nOperand runs from 0 to 14 and is passed as nOperand + 1, so the
								// offered operands are 1 through 15.
								for(int nOperand = 0; nOperand < 15; nOperand++)
								{
									oItems.add(createListItemForCommand(oTable, eType, bIsAction, nOperand + 1,
											DUMMY_INDEX, eType.getDefaultValue()));
								}
							}
							else
							{
								//step 3. audio routing command - audio routing has allowed operands
								for(Integer nOperand : CommandType.getValidAudioRoutingOperands())
								{
									oItems.add(createListItemForCommand(oTable, eType, bIsAction, nOperand, DUMMY_INDEX, eType.getDefaultValue()));
								}
							}
						}
					}
				}
			}
		}
		else
		{
			LOG.error("getAllCommandListItems - invalid table id");
		}
		
		LOG.exit("getAllCommandListItems");
		return oItems;		
	}
	
	
	/**
	 * Builds the item before the null check, so a null type still yields an item, with no operand
	 * or value set. The operand and value are applied only where the type declares them.
	 */
	private IListItem createListItemForCommand(WildCardTable oTable, CommandType eType, 
			boolean bIsAction, int nOperand, int nIdx, int nValue)
	{
		CommandItem oItem = null;
		oItem = new CommandItem(oTable, eType, bIsAction, nIdx);

		if(null != eType)
		{
			if(eType.hasOperand())
			{
				oItem.setOperand(nOperand);
			}
			if(eType.hasValue())
			{
				oItem.setValue(nValue);
			}
		}
		else
		{
			LOG.error("createListItemForCommand - type is null. " );
		}
		return oItem;
	}	
	
	
	/**
	 * Offers one ConditionItem per code from getAllConditionListItems, with no Expanded-mode
	 * filtering; an invalid table yields an empty list.
	 */
	public ArrayList<IListItem> getAllConditionListItems(int nConditionIdx, int nTableId)
	{
		LOG.enter("getAllConditionListItems", nConditionIdx, nTableId);
		ArrayList<IListItem> oItems = new ArrayList<IListItem>();
		WildCardTable oTable = getTableFromModel(nTableId);
		if(null != oTable)
		{		
			for(Integer nState : ConditionType.getAllConditionCodes())
			{
				oItems.add(new ConditionItem(ConditionType.createType(nState.byteValue()), oTable, nConditionIdx));
			}
		}
		else
		{
			LOG.error("createConditionListItems - invalid table id");
		}
		LOG.exit("getAllConditionListItems");
		return oItems;
	}
	
	/**
	 * Creates the table first, then, if the memory check is on, measures it against the last
	 * serialized size. For example, 2000 + a 60-byte table exceeds 2048, so the new table is
	 * deleted and -1 returned. The check is skipped while the last size is 0. Note this test
	 * allows a total of exactly 2048, unlike appendTables.
	 */
	public int addTable()
	{
		LOG.enter("addTable");
		int nIndex = -1;
		if(null != m_oModel)
		{
			nIndex = m_oModel.createEmptyTable();
			if(isMemoryCheckOn())
			{
				int nModelSerializedSize = m_oModel.getLastSerializedSize();
				if((nModelSerializedSize > 0) && ( nModelSerializedSize + m_oModel.getTableSize(nIndex) > WildcardFieldsHandler.WILDCARDS_BUFFER_LEN))
				{
					NewGuiUtilities.showWarningMsgBox("Cannot add a new table. Maximum Wildcard space would be exceeded.", getWindowId());
					m_oModel.deleteTable(nIndex);
					nIndex = -1;
				}
			}
			// PNM is written only when the new table was kept.
			if(nIndex >= 0)
				updatePnm(true);
		}
		else
		{
			LOG.error("addTable - model not initialized");
		}
		LOG.exit("addTable", nIndex);
		return nIndex;
	}	
	/**
	 * The model is re-serialized into PNM even when the model reports the delete failed.
	 */
	public boolean deleteTable(int nIndex)
	{
		LOG.enter("deleteTable", nIndex);
		boolean bResult = false;
		if(null != m_oModel)
		{
			bResult = m_oModel.deleteTable(nIndex);
			updatePnm(true);
		}
		else
		{
			LOG.error("deleteTable - model not initialized");
		}
		LOG.exit("deleteTable", bResult);
		return bResult;
	}
	
	/**
	 * Only the upper bound is checked here; a negative index is passed on to the model's getTable.
	 */
	private WildCardTable getTableFromModel(int nTableId)
	{
		WildCardTable oTable = null;
		if((null != m_oModel) && (nTableId < m_oModel.getTablesCount()))
		{
			oTable = m_oModel.getTable(nTableId);
		}
		return oTable;
	}
	
	public void closeWindow()
	{
		LOG.enter("closeWindow");
		m_voFrame.hide();
	}
	
	/**
	 * Copies each table's current values into its reference values, making the present state the
	 * baseline; clearing the indicators then shows every item as unchanged. The model must already
	 * exist.
	 */
	public void applyChanges()
	{
		LOG.enter("Wildcards: applyChanges");
	
		// Update Reference tables
		for(int i = 0; i < m_oModel.getTablesCount(); i++)
		{
			WildCardTable oTable = m_oModel.getTable(i);
			oTable.setReferenceValuesFromTable(oTable);
		}
		
		// Clears indicators
		clearIndicators();
		LOG.exit("Wildcards: applyChanges");
	}

	public javax.swing.JInternalFrame getJInternalFrame()
	{
		return m_voFrame;
	}
	
	public PnmFieldsListener getPnmFieldsListener()
	{
		return m_oWildcardFieldsHandler;
	}
	
	public PnmTablesListener getPnmTablesListener()
	{
		return m_oWildcardFieldsHandler.getTablesListener();
	}

	public String getWindowName()
	{
		return m_voFrame.getTitle();
	}
	
	/**
	 * Restores an iconified frame before showing and selecting it. A veto from setIcon or
	 * setSelected is logged and the window is left as it is.
	 */
	public void showWindow()
	{
		LOG.enter("WildCardAdapter:showWindow");
		
		if (null != m_voFrame)
		{
			try
			{
        		// Deal with window in iconified state
        		if(m_voFrame.isIcon()) 
        		{
        			m_voFrame.setIcon(false);
        		}
        		// show frame
    			m_voFrame.show();
        		// bring window to top of hierarchy
    			m_voFrame.setSelected(true);
			}
    		catch (PropertyVetoException eve)
    		{
    			LOG.error("WildCardAdapter:showWindow - UIInternalFrame.setSelected(true) vetoed");
    		}
		}
		
		LOG.exit("WildCardAdapter:showWindow");
	}
	
	/**
	 * Replaces the model only when the codeplug parses into a non-null model; parse errors are
	 * logged and the current model is kept. For non-3600 devices the mode can only move toward
	 * Expanded. For example, if the current mode is Expanded and the file says Basic with no
	 * Expanded items, the mode stays Expanded.
	 */
	public void loadFromWinRSSCodeplug(File oWinRssCodeplugFile)
	{
		LOG.enter("loadFromWinRSSCodeplug", oWinRssCodeplugFile);
		WildCardModel oNewModel = null;
		try
		{
			m_oWildCardsParser.setWildCardInputFromFile(oWinRssCodeplugFile);
			oNewModel = m_oWildCardsParser.createModel();
			if(null != oNewModel )
			{
				m_oModel = oNewModel;
				if(false == is3600DeviceLoaded())
				{
					boolean bExpandedMode = m_oWildCardsParser.getExpandedModeFromFile(oWinRssCodeplugFile);
					if((false == bExpandedMode) && (true == m_oModel.areAnyExpandedItemsDefined()))
					{
						//if model has expanded elements defined, switch to expanded mode
						bExpandedMode = true;
					}
					// The field is written only on a switch from Basic to Expanded; the model's
					// mode is then set from the flag either way.
					if((m_bIsExpanded != bExpandedMode) && (true == bExpandedMode))
					{
						//switched to expanded - set pnm field value and update m_bIsExpanded
						m_oWildcardFieldsHandler.setWildCardsModeField(bExpandedMode);
						m_bIsExpanded = bExpandedMode;
					}
					m_oModel.setExpandedMode(m_bIsExpanded);
				}
				updatePnm(true);
				m_voFrame.buildScreen(true);
			}
			else
			{
				LOG.error("handleLoadWinRSSCodeplug - couldn't create model.");
			}
		}
		
		catch (IOException e)
		{
			LOG.error("handleLoadWinRSSCodeplug - error while parsing win rss codeplug: " + e);
		}
		catch (CodePlugParseError e)
		{
			LOG.error("handleLoadWinRSSCodeplug - error while parsing win rss codeplug: " + e);
		}
		LOG.exit("loadFromWinRSSCodeplug");
	}
		
	/**
	 * Offers the groups whose input/output direction matches the entity, plus the null group,
	 * which fits both directions.
	 */
	public ArrayList<BinaryGroupItem> getAllBinGroupsItemsForEntity(BinaryGroupEntities eEntity)
	{
		LOG.enter("getAllBinGroupsItemsForEntity", eEntity);
		ArrayList<BinaryGroupItem> oItemsList = new ArrayList<BinaryGroupItem>();
		for(BinaryGroups eBinGroup : BinaryGroups.values())
		{
			if( (eBinGroup.isOutputGroup() == eEntity.isOutputEntity()) 
					|| eBinGroup.isNullGroup()) //null group is both inputs and outputs
			{
				oItemsList.add(BinaryGroupItem.createItem(eBinGroup, eEntity));
			}
		}
		
		LOG.exit("getAllBinGroupsItemsForEntity");
		return oItemsList;
	}
	
	/**
	 * When the model has no group for the entity, a null group item is returned, so callers never
	 * get null.
	 */
	public BinaryGroupItem getSelectedBinaryGroupItemForEntity(BinaryGroupEntities eEntity)
	{
		LOG.enter("getSelectedBinaryGroupItemForEntity", eEntity);
		BinaryGroupItem oItem = m_oModel.getBinaryGroupForEntity(eEntity);
		if(null == oItem)
		{
			oItem = BinaryGroupItem.createItem(BinaryGroups.NULL_GRP, eEntity);
		}
		LOG.exit("getSelectedBinaryGroupItemForEntity", oItem);
		return oItem;
	}
	
	/**
	 * Stores the selected group in the model and writes the model to PNM with a refresh.
	 */
	public void performBinaryGroupItemUpdate(BinaryGroupItem item)
	{
		LOG.enter("performBinaryGroupItemUpdate", item);
		m_oModel.setBinaryGroup(item);
		updatePnm(true);
		LOG.exit("performBinaryGroupItemUpdate");
	}
	
	///Implement NewGuiWindow Interface
	public Object getWindowId()
    {
    	return 	m_WindowId;
    }
	
	public void setWindowId(Object oWindowId)
    {
    	m_WindowId = oWindowId;    			
    }
	
	
	/**
	 * Deletes every table and appends the device defaults, all without a size check, so no warning
	 * box appears here. Option-dependent tables are added only when bIsTrial is set, the mode is
	 * Expanded and the device is not a 3600 model. The screen is rebuilt only for a trial load.
	 * The wait cursor covers the whole rebuild.
	 */
	public void loadDefaultTables(boolean bIsTrial)
	{
		LOG.enter("loadDefaultTables", bIsTrial);
		Cursor voCurrCursor = m_voFrame.getCursor();
		Cursor voWaitCursor = new Cursor(Cursor.WAIT_CURSOR);
		m_voFrame.setCursor(voWaitCursor);
		String sRptrAccessVal, sStationType;
		int nGuiMainStandbyVal, nRptrAccessVal;
		String sGuiPhonePatchVal = null;
		
		m_oModel.deleteAllTables();
		//add default tables
		
		switch(getLoadedDevice())
		{
		case CONVBR_GEN2:
		case CONVBR:
			appendTables(PredefinedTablesStorage.getDefaultConvbrTables(), false, 0);
			break;
			
		case MSBR3600:
			appendTables(PredefinedTablesStorage.getDefaultMsBR3600Tables(), false, 0);
			break;
		case IR:
			appendTables(PredefinedTablesStorage.getDefaultIRBR3600Tables(), false, 0);
			break;
		default:
			// An unrecognised device leaves the model without default tables; the empty-model
			// guard below then adds one empty table.
			LOG.error("loadDefaultTables - message");
		}
		
		//get gui values of main/standby, phone patch and repeater access
		if(bIsTrial && m_bIsExpanded && (false == is3600DeviceLoaded()) ) 
		{
			String sGuiMainStandbyVal = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_OPTIONS, FIELD_CONVBR_MAIN_STDBY);
			if(null != sGuiMainStandbyVal)
			{
				// Only MAIN and STANDBY add tables; DISABLED and other codes fall through the
				// switch.
				nGuiMainStandbyVal = Integer.parseInt(sGuiMainStandbyVal);
				switch(nGuiMainStandbyVal)
		        {
		            case VALUE_CONVBR_MAINSTB_MAIN:
			    		appendTables(PredefinedTablesStorage.getMainTables(), false, 0);
		                break;
		            case VALUE_CONVBR_MAINSTB_STANDBY:
			    		appendTables(PredefinedTablesStorage.getStandbyTables(), false, 0);
		                break;
		        }
			}
		
			sGuiPhonePatchVal = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_OPTIONS, FIELD_CONVBR_PHONE_PATCH);
			if((null != sGuiPhonePatchVal) && (VALUE_CONVBR_PHPTCH_ENABLED == Integer.parseInt(sGuiPhonePatchVal)))
			{
				appendTables(PredefinedTablesStorage.getPhonePatchTables(), false, 0);
			}
			
			// An unparseable repeater access value is treated as none, so no repeater access
			// tables are added.
			sRptrAccessVal = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_OPTIONS, FIELD_CONVBR_RPTR_ACCESS);
			try
	        {
				nRptrAccessVal = Integer.parseInt(sRptrAccessVal);
	        }
	        catch (NumberFormatException e)
	        {
	        	LOG.error("loadDefaultTables - Number format exception while parsing sRptrAccessVal.", sRptrAccessVal);
	        	nRptrAccessVal = VALUE_CONVBR_ANGL_RPTR_ACC_NONE;
	        }
	        if(VALUE_CONVBR_ANGL_RPTR_ACC_NONE != nRptrAccessVal)
	        {
	        	if(isComparatorAndStationTypeValidForRptrAccessTable())
	        	{
	        		appendTables(PredefinedTablesStorage.getRptrAccTables(), false, 0);
	        	}
	        }
		}
		
		if( isConvbrDeviceLoaded() )
		{
			// Simulcast tables are added for Convbr devices whatever the bIsTrial flag, matching
			// the simulcast field's "1" or "2"; any other value adds nothing.
			String sSelectedValue = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_OPTIONS, FIELD_CONVBR_SIMULCAST_OP);
			if(VALUE_CONVBR_SIMULCAST_DISABLED.equals(sSelectedValue))
			{
				appendTables(PredefinedTablesStorage.getSimulcastDisabledTable(), false, 0);
	    	}
			else if(VALUE_CONVBR_SIMULCAST_ENABLED.equals(sSelectedValue))
	    	{
				appendTables(PredefinedTablesStorage.getSimulcastEnabledTable(), false, 0);
	    	}
		}

		// Add station type table
		sStationType = null; 
		// The station type is read only for Convbr devices, so for other devices it stays null and
		// the else branch logs.
		if( isConvbrDeviceLoaded() )
		{
			sStationType = NewGuiUtilities.getFieldValue(SCREEN_CONVBR_HW, FIELD_CONVBR_STATION_TYPE);
		}
		if(null != sStationType)
		{
			if(VALUE_CONVBR_STATION_ANLG_ONLY == Integer.parseInt(sStationType))
			{
				appendTables(PredefinedTablesStorage.getTRCTables(), false, 0);
			}
		}
		else
		{
			LOG.error("loadDefaultTables - cannot get Station Type field value! " +
					"screen or field name might have been changed");
		}
		
		//keep at least one table
		if(m_oModel.getTablesCount() == 0)
		{
			m_oModel.createEmptyTable();
		}

	
		updatePnm(true);
		
		if(bIsTrial){
			m_voFrame.buildScreen(true);
		}
		
		// The cursor captured at entry is restored once the load and write are done.
		m_voFrame.setCursor(voCurrCursor);

		LOG.exit("loadDefaultTables");
	}
	
	
	/**
	 * Static, so the device resolved by the static initialiser is shared across instances and
	 * visible without an adapter.
	 */
	public static Devices getLoadedDevice()
	{
		return eDeviceLoaded;
	}
	
	private boolean isConvbrDeviceLoaded(){
		return ((Devices.CONVBR == getLoadedDevice()) || (Devices.CONVBR_GEN2 == getLoadedDevice()));
	}
	
	public boolean is3600DeviceLoaded(){
		return ((Devices.MSBR3600 == getLoadedDevice()) || (Devices.IR == getLoadedDevice()));
	}
	

	///Listeners------------------------------------------------------------
	protected class WildcardFieldsHandler implements PnmFieldsListener, NewGuiDataEventsListener
	{
		///Constants
		private static final String FIELD_CONVBR_WC_MODE_LOCAL           = "WildcardReadOnly";
		/**
		 * Local field names whose value events pnmFieldValueSet dispatches; any other field name
		 * is logged as unknown.
		 */
		private static final String FIELD_CONVBR_STATION_TYPE_LOCAL      = "brStationType_hidden4";
		private static final String FIELD_CONVBR_MAIN_STBY_LOCAL         = "convBRMainStandbyReadOnly";
		private static final String FIELD_CONVBR_SAC_LOCAL               = "convBRSacCardOption_hidden3"; 
		private static final String FIELD_CONVBR_PHONEPATCH_LOCAL        = "convBRPhonePatch_hidden2";
		private static final String FIELD_CONVBR_WC_MODE_LOCAL_INIT      = "WildcardReadOnly_init";
		private static final String FIELD_CONVBR_ANLG_RPTR_ACC_LOCAL     = "convBRAnalogRepeaterAccess_onWcScreen";
		private static final String FIELD_CONVBR_COMPARATOR_LOCAL        = "convBRComparator_onWcScreen";
		private static final String FIELD_CONVBR_SIMULCAST_OP_LOCAL      = "convBRSimulcastOpt_onWcScreen";
		
		
		/**
		 * Wildcard mode field values: "2" means Expanded, "1" means Basic.
		 */
		private static final String VALUE_CONVBR_WC_EXPANDED       = "2";
		private static final String VALUE_CONVBR_WC_BASIC          = "1";
		
		/**
		 * 4 segments of 512 bytes make the 2048-byte buffer; setPnmWildcardFields slices the
		 * buffer with these sizes.
		 */
		private static final int WILDCARD_SEGMENT_LEN   		  = 512;
		private static final int WILDCARD_SEGMENT_COUNT 		  = 4;
		private static final int WILDCARDS_BUFFER_LEN   		  = 2048;
		/**
		 * PNM table holding the segments; each row is found by its element-number field, whose
		 * value is the segment number "1" to "4".
		 */
		private static final String WILDCARDS_TABLE_NAME          = "wildcards_table";
		private static final String WILDCARDS_SEGMENT_FLD_NAME    = "convBRWildCardTableStorageSegment";
		private static final String WILDCARDS_NUMBER_FLD_NAME     = "convBRWildCardStorageElementNumber";
		

		///Members
		private boolean bIgnoreNextWcModeChange = false;
		
		/**
		 * Scratch buffer reused on every write; it is zero-filled before each copy so no bytes
		 * from a longer earlier model remain.
		 */
		byte[] wildcardsBuffer;
		
		/**
		 * Gives this handler table access and supplies the tables listener that the adapter
		 * exposes.
		 */
		protected NewGuiTablesManager m_oTablesManager = new NewGuiTablesManager(this);
		
		private boolean bWildcardsInitialized = false;
		
		///Constructor
		private WildcardFieldsHandler()
		{
			wildcardsBuffer = new byte[WILDCARDS_BUFFER_LEN];
		}
		
		private PnmTablesListener getTablesListener()
		{
			return m_oTablesManager.getPnmTablesListener();
		}
		
		public boolean isDataInitialized()
		{
			return bWildcardsInitialized;
		}

		/*
		 * Method to set Wildcard mode field in the PNM
		 * @param  bIsExpanded true if mode was changed to Expanded mode.
		 *         bIsExpanded false if mode was changed to Basic mode.
		 */
		private void setWildCardsModeField(boolean bIsExpanded)
		{
			LOG.enter("setWildCardsModeField", bIsExpanded);
			// 3600-family devices have no mode field to write.
			if(false == is3600DeviceLoaded()) 
			{
				
				String sNewWcMode = VALUE_CONVBR_WC_BASIC; //assume basic mode
		
				if( true == bIsExpanded)
				{
					sNewWcMode = VALUE_CONVBR_WC_EXPANDED;
				}
				// Raised before the write so the resulting mode-field event is recognised as this
				// handler's own; pnmFieldValueSet then skips the mode change unless the mode
				// actually differs, and clears the flag.
				bIgnoreNextWcModeChange = true;
				NewGuiUtilities.updatePnmFieldValue(SCREEN_CONVBR_OPTIONS, FIELD_CONVBR_WILDCARD, sNewWcMode, true);
			}
			LOG.exit("setWildCardsModeField");
		}
		
		/**
		 * Reads segments 1 to 4 from their rows, joins their octet strings with single spaces and
		 * decodes the result. The bytes are returned only if they total exactly 2048; otherwise it
		 * returns null.
		 */
		public byte[] getWildcardsBytes()
		{
			LOG.enter("getWildcardsBytes");
			byte[] baOutput = null;
			String sWcBytesInPnm = null;
			StringBuilder oWcsBuffer = new StringBuilder(); 
			int nWcSegmentId, nRowIdForSegment;
						
			//Get segments strings into buffer, convert them to byte array and add to outputbuffer
			for(nWcSegmentId = 1 ; nWcSegmentId <= WILDCARD_SEGMENT_COUNT; nWcSegmentId++)
			{
				
				nRowIdForSegment = getRowIdForWildcardsSegmentId(nWcSegmentId);
				sWcBytesInPnm = m_oTablesManager.getFieldValueInRow(WILDCARDS_TABLE_NAME, WILDCARDS_SEGMENT_FLD_NAME, nRowIdForSegment);
				oWcsBuffer.append(sWcBytesInPnm);
				if(nWcSegmentId != WILDCARD_SEGMENT_COUNT) oWcsBuffer.append(" ");
				
			}
			
			byte[] baWcsbytes = SnmpData.convertPnmOctetStringToBytes(oWcsBuffer.toString());
			
			//Consistency check
			if(baWcsbytes.length == WILDCARDS_BUFFER_LEN)
				baOutput = baWcsbytes;
			
			LOG.exit("getWildcardsBytes");
			return baOutput;
			}
		
		/**
		 * The row index is returned unchecked; setPnmWildcardFields validates it against the row
		 * count.
		 */
		private int getRowIdForWildcardsSegmentId(int wcsId)
		{
			String sWcSegmentId = String.valueOf(wcsId);
			int nResultRowId = m_oTablesManager.getFirstRowIdxMatchingFieldValue(WILDCARDS_TABLE_NAME, WILDCARDS_NUMBER_FLD_NAME, sWcSegmentId);
			
			return nResultRowId;
		}
		
		/**
		 * Pads shorter input with zeros to 2048 bytes; longer input is refused and returns false
		 * with nothing written. Segment n covers bytes (n-1)*512 up to n*512, so segment 3 is
		 * bytes 1024 to 2047. A segment whose row is not found is skipped, and a missing table
		 * writes nothing but still returns true.
		 */
		boolean setPnmWildcardFields(byte[] wildcardsInput, boolean refresh)
		{
			LOG.enter("setPnmWildcardFields");
			boolean bResult = true;
			if( wildcardsInput.length <= WILDCARDS_BUFFER_LEN)
			{
				//initiate array with 0's
				Arrays.fill(wildcardsBuffer, (byte)0x00);
				
				//copy wildcards data
				System.arraycopy(wildcardsInput, 0, wildcardsBuffer, 0, wildcardsInput.length);
				
				
				//get segments, convert to StringOctet and setupdate appropriate fields in table
				String sWcSegment;
				int nWcSegmentId, nRowIdForSegment;
				int nFirstByteId, nLastByteId;
				byte[] bSegmentBytes; 

				NewGuiTablesManager.TableInfo oTableInfo = m_oTablesManager.getTableInfo(WILDCARDS_TABLE_NAME);
				
				if(null != oTableInfo)
				{			
					for(nWcSegmentId = 1; nWcSegmentId <= WILDCARD_SEGMENT_COUNT; nWcSegmentId++)
					{
						// Calculate first&last byte indexes for segment # wcSegmentId
						nFirstByteId = (nWcSegmentId - 1) * WILDCARD_SEGMENT_LEN;
						nLastByteId = nWcSegmentId * WILDCARD_SEGMENT_LEN;
						
						//get segment bytes into byte array
						 bSegmentBytes = Arrays.copyOfRange(wildcardsBuffer, nFirstByteId, nLastByteId);
						
						//convert into StringOctet
						sWcSegment = toOctetString(bSegmentBytes);
					
						//perform update in PNM Table
						nRowIdForSegment = getRowIdForWildcardsSegmentId(nWcSegmentId);
						if(0 > nRowIdForSegment || nRowIdForSegment >= oTableInfo.getNumberOfRows())
						{
							LOG.error("setPnmWildcardFields - couldnt get row id for segment num " + nWcSegmentId);
							continue;
						}
						m_oTablesManager.setFieldValueInRow(WILDCARDS_TABLE_NAME, WILDCARDS_SEGMENT_FLD_NAME, 
								nRowIdForSegment, sWcSegment, refresh);	
					}
				}
				
			}
			else
			{
				bResult = false;
				LOG.warn("setWildcardFields - wildcards array is too long.");
			}
			
			LOG.exit("setWildcardFields", bResult);
			return bResult;
		}
		
		public void pnmFieldAdded(String screenName, String fieldName, XField field)
		{
		}
		
		public void nontableFieldValueSet(String fieldName, String value,
				boolean isInitial, boolean isEditable, boolean bHasFocus,
				String displayValue)
		{
		}

		/**
		 * Encodes the bytes with SnmpString.toByteString; getWildcardsBytes reads them back
		 * through SnmpData.convertPnmOctetStringToBytes.
		 */
		private String toOctetString(byte[] bytes)
		{
			return new SnmpString(bytes).toByteString();
		}
		
		
		/**
		 * Dispatches one field event by name. The init copy of the mode field is used only for
		 * initial values, while the mode and option fields act only on later, non-initial changes.
		 * The SAC field is handled in both cases. 3600-family devices ignore the mode and option
		 * fields. Integer values are parsed here without catching NumberFormatException.
		 */
		public void pnmFieldValueSet(String fieldName, String value,
				boolean isInitial, boolean isEditable, boolean bHasFocus,
				String displayValue)
		{
			LOG.enter("pnmFieldValueSet", fieldName, value, isInitial);
			
			if(FIELD_CONVBR_WC_MODE_LOCAL_INIT.equals(fieldName))
			{
				//if device is 3600, should not happen
				if(true == isInitial && false == is3600DeviceLoaded())
				{
					// Only the flag and the binary group dependencies are set here; tables are not
					// rebuilt for the initial value.
					m_bIsExpanded = value.equals(VALUE_CONVBR_WC_EXPANDED);
					handleBinaryGroupsDependencies(isInitial, m_bIsExpanded, m_bIsSacCardEnabled);
				}
			}
			else if(FIELD_CONVBR_WC_MODE_LOCAL.equals(fieldName))
			{
				//if device is 3600, should not happen
				if( false == isInitial && false == is3600DeviceLoaded())
				{
					boolean bNewMode = value.equals(VALUE_CONVBR_WC_EXPANDED); //assume basic
					
					// For example, if this handler just wrote Expanded and the event reports
					// Expanded while the flag is already Expanded, the event is an echo and the
					// rebuild is skipped. A user change, which gives a differing mode, is always
					// handled.
					if((false == bIgnoreNextWcModeChange) ||
					   (m_bIsExpanded != bNewMode))
					{
						handleWildcardModeChange(bNewMode);
					}
					// Cleared after any non-initial mode event, so only the one event right after
					// setWildCardsModeField can be skipped.
					bIgnoreNextWcModeChange = false;
					handleBinaryGroupsDependencies(isInitial, bNewMode, m_bIsSacCardEnabled);
				}
			}
			else if(FIELD_CONVBR_SAC_LOCAL.equals(fieldName))
			{
				m_bIsSacCardEnabled = value.equals("1");
				handleBinaryGroupsDependencies(isInitial, m_bIsExpanded, m_bIsSacCardEnabled);
			}
			else if(FIELD_CONVBR_MAIN_STBY_LOCAL.equals(fieldName))
			{
				//if device is 3600, should not happen

				if( false == isInitial && false == is3600DeviceLoaded())
				{
					handleMainStandbyModeChanged(Integer.parseInt(value));
				}
			}
			else if(FIELD_CONVBR_PHONEPATCH_LOCAL.equals(fieldName))
			{
				//if device is 3600, should not happen
				if( false == isInitial && false == is3600DeviceLoaded())
				{
					handlePhonePatchChanged(Integer.parseInt(value));
				}
			}
			else if(FIELD_CONVBR_STATION_TYPE_LOCAL.equals(fieldName))
			{
				//if device is 3600, should not happen
				if( false == isInitial && false == is3600DeviceLoaded())
				{
					handleStationTypeChanged(Integer.parseInt(value));
				}
			}
			else if(FIELD_CONVBR_ANLG_RPTR_ACC_LOCAL.equals(fieldName))
			{
				//if device is 3600, should not happen

				if( false == isInitial && false == is3600DeviceLoaded())
				{
					handleAnalogRptrAccessChanged(value);
				}
			}
			else if(FIELD_CONVBR_COMPARATOR_LOCAL.equals(fieldName))
			{
				//if device is 3600, should not happen

				if( false == isInitial && false == is3600DeviceLoaded())
				{
					handleComparatorChanged(value);
				}
			}
			else if(FIELD_CONVBR_SIMULCAST_OP_LOCAL.equals(fieldName))
			{
				//if device is 3600, should not happen
				if( false == isInitial && false == is3600DeviceLoaded())
				{
					handleSimulcastOpChanged(value);
				}
			}
			else
			{
				LOG.error("pnmFieldValueSet - unknown field " + fieldName);
			}
			LOG.exit("pnmFieldValueSet");
		}

		public void pnmFieldEditableSet(String fieldName, boolean isEditable)
		{}

		public void pnmFieldFocusRequested(String fieldName, boolean value)
		{}

		public void pnmFieldIndicatorSet(String fieldName, int indicator)
		{}

		public void dynamicTableRowAdded(String tableName, String rowId)
		{}

		public void dynamicTableRowRemoved(String tableName, String rowId)
		{}

		public void fieldAdded(String fieldName)
		{
		}
		
		public void tableAdded(String tableName)
		{
		}

		public void tableFieldValueSet(String tableName, String fieldName,
				int rowIndex, String value, boolean initialize,
				boolean editable, boolean bHasFocus, String displayValue)
		{		
		}

		/**
		 * @see pnm.newgui.common.NewGuiDataEventsListener#isFieldChangeNotificationOn()
		 */
		public boolean isFieldChangeNotificationOn()
		{
			// Returns false, which reports field change notification as off to the data events
			// framework.
			return false;
		}
	}
	
	/**
	 * Accepts every write without validation.
	 */
	public boolean validateOnWrite(Object[] objects)     
	{	
		return true;
	}
	/**
	 * Reports pre-write processing as successful without doing any.
	 */
	public boolean runPreWriteProcessing(boolean b)  
	{	
		return true;
	}

	/**
	 * Checked only when the memory check is on and the new item's text is not empty. Replaces the
	 * current command's serialized size with the new one. For example, 2040 - 4 + 16 = 2052, which
	 * exceeds 2048, so a warning is shown and false returned. Both items are cast to CommandItem.
	 */
	public boolean isCommandChangeAllowed(IListItem oItemToUpdate, IListItem oNewItem)
	{
		boolean bSuccess = true;
		if(isMemoryCheckOn() && (false == oNewItem.toString().isEmpty()) )
		{
			int nNewSize = ((CommandItem)oNewItem).createCommandObject().getSerializedSize();
			int nCurrentSize = ((CommandItem)oItemToUpdate).createCommandObject().getSerializedSize();
			if( (m_oModel.getLastSerializedSize() - nCurrentSize + nNewSize) > WildcardFieldsHandler.WILDCARDS_BUFFER_LEN)
			{
				NewGuiUtilities.showWarningMsgBox("Cannot update command. Maximum Wildcard space would be exceeded.", getWindowId());
				bSuccess = false;
			}
		}
		return bSuccess;
	}
	
	public boolean isMemoryCheckOn()
	{
		return m_bIsMemoryCheckOn;
	}
	
	public void setMemoryCheckStatus(boolean bMemoryCheckOn)
	{
		m_bIsMemoryCheckOn = bMemoryCheckOn; 
	}
	
	
	/**
	 * Shows a yes/no box titled for the wildcard tables over this window; the result is true for
	 * yes.
	 */
	public boolean showYesNoMessageBox(String sMessage)
	{
		return NewGuiUtilities.showYesNoBox(sMessage, "WildCard Tables", getWindowId());
	}
	
	public boolean hasCustomReport(){
		return true;
	}
	
	/**
	 * Writes HTML fragments. The binary input and output groups come first, when a group manager
	 * exists, followed by every table. An IOException is rethrown unchecked, so callers get no
	 * partial-success signal.
	 */
	public void printCustomReport(java.io.FileWriter oFileWriter)
	{
		try
		{
			if(null != m_voFrame.getBinGrpManager())
			{
				reportPrintTabName("WildCard Inputs [R]", oFileWriter);
				m_voFrame.getBinGrpManager().printBinaryGroups(oFileWriter, true);
				
				reportPrintTabName("WildCard Outputs [R]", oFileWriter);
				m_voFrame.getBinGrpManager().printBinaryGroups(oFileWriter, false);
			}
			
			reportPrintTabName("WildCard Tables [R]", oFileWriter);
			reportPrintTables(oFileWriter);
		}
		catch(java.io.IOException e)
		{
			throw new RuntimeException("printCustomReport - unable to create a report", e);
		}
	}
	
	/**
	 * For each table, writes a bold header with its number counted from 1, then its description,
	 * type, states and conditions, actions and inactions.
	 */
	private void reportPrintTables(java.io.FileWriter oFileWriter) throws java.io.IOException
	{
		String sCmd = null;
		String sCondState = null;
		WildCardTable oTable = null;
		
		for(int nTableIdx = 0; nTableIdx  <  m_oModel.getTablesCount(); nTableIdx++)
		{
			oTable = m_oModel.getTable(nTableIdx);
			reportPrintLine(oFileWriter, "<B>Table " + (nTableIdx + 1) +  " of " + m_oModel.getTablesCount() + "</B>");
			reportPrintLine(oFileWriter, "Description = " + oTable.getDescription() );
			reportPrintLine(oFileWriter, "Table Type = " + DescriptionItem.getTableTypeGuiString(oTable) );
			sCondState = reportCreateStateCondString(nTableIdx);
			reportPrintLine(oFileWriter, "States and Conditions = " + sCondState);

			sCmd = reportCreateCmdsString(nTableIdx, true);
			reportPrintLine(oFileWriter, "Actions = " +sCmd );
			sCmd = reportCreateCmdsString(nTableIdx, false);
			reportPrintLine(oFileWriter, "Inactions = " +sCmd );
		}
	}
	
	/**
	 * Each command goes on its own line after a break and two space entities, followed by its
	 * value when the item has one. The table index comes from the report loop, so
	 * getSelectedCommands does not return null here.
	 */
	private String reportCreateCmdsString(int nTableIdx, boolean isAction)
	{
		String sOutput = "";
		IListItem oItem = null;
		List oCmds = getSelectedCommands(isAction, nTableIdx);
		for(int i = 0; i < oCmds.size(); i++)
		{
			sOutput += "<br /> &nbsp &nbsp";
			oItem = (IListItem)oCmds.get(i);
			sOutput+= oItem;
			if(oItem.hasValue())
			{
				sOutput += "  " + oItem.getValue();
				
			}
		}
		
		return sOutput; 
	}
	
	/**
	 * Interleaves the lists: state i, then condition i in italics, for as long as conditions
	 * remain. Conditions beyond the number of states are not printed.
	 */
	private String reportCreateStateCondString(int nTableIdx)
	{
		String sOutput = "";
		List oStates = getSelectedStates(nTableIdx);
		List oConds = getSelectedConditions(nTableIdx);
		IListItem oItem = null;
		for(int i = 0; i < oStates.size(); i++)
		{
			oItem = (IListItem)oStates.get(i);
			sOutput += oItem;
			if(oItem.hasValue())
			{
				sOutput += " " + oItem.getValue();
				
			}
			sOutput += "&nbsp &nbsp" ;
			if(i < oConds.size())
			{	
				sOutput +=  "<i>" + oConds.get(i) + "</i>" + "&nbsp &nbsp";
			}	
		}
		
		return sOutput;
	}
	
	/**
	 * Wraps each line in a paragraph tag and ends it with a newline.
	 */
	private void reportPrintLine(java.io.FileWriter oFileWriter, String line) throws java.io.IOException
	{
		oFileWriter.write("<p>" + line + "</p>\n");
	}
	
	/**
	 * Writes the tab name between two rule lines, in bold italic colored text.
	 */
	private void reportPrintTabName(String sTabName, java.io.FileWriter oWriter) throws java.io.IOException
	{
		oWriter.write("\n\n<p>-------------------------------------------</p>\n");
		oWriter.write("<p><strong><font color=\"#0000A0\"><em>TAB NAME = " + sTabName + "</em></font></strong></p>\n");
		oWriter.write("<p>-------------------------------------------</p>\n");
	}
	
	/**
	 * Delegates to StateType, so the answer depends on the state type definitions, not on this
	 * model's tables.
	 */
	public boolean isStateValuesNeeded(){
		return StateType.isStateWithValuePresent();
	}
}
