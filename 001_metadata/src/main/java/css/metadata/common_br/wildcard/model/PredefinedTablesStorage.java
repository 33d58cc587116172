/*
 * Builds the predefined wildcard tables that a device or feature starts from. Each public method
 * makes new WildCardTable objects through create, which sets the type letter, the description and
 * state slot 0. It then uses join for a second state and add for commands, and finally hands the
 * tables to done, which sets each table's reference values from itself and returns them as an
 * array. DescriptionItem maps each type letter to the shown type name, so R appears as Repeater
 * Access.
 */
package css.metadata.common_br.wildcard.model;

/**
 * The predefined tables: each call builds fresh tables, typed by what they are for. The default,
 * simulcast, repeater access and TRC tables hold basic items only, as they are loaded in basic mode
 * too; the phone patch, main and standby tables need expanded mode.
 */
public class PredefinedTablesStorage
{
	/**
	 * Only static builders are offered, so nothing makes an instance.
	 */
	private PredefinedTablesStorage()
	{
	}

	public static WildCardTable[] getDefaultConvbrTables()
	{
		// The first table also appears in the IR 3600 set, but each call builds it anew, so the
		// two sets never share a table object.
		return done(createKeyOnInputTable(), createCarrierOutputTable());
	}

	public static WildCardTable[] getDefaultMsBR3600Tables()
	{
		// Value 0 goes into state slots whose type has no value. Output 2 is set in the actions
		// and cleared in the inactions.
		WildCardTable oKeyed = create("D", "Keyed Output", StateType.STATION_KEYED, 0);
		add(oKeyed, true, CommandType.SET_OUTPUT, 2, 0);
		add(oKeyed, false, CommandType.CLEAR_OUTPUT, 2, 0);
		WildCardTable oAlert = create("D", "Disable Alert", StateType.STATION_DISABLED, 0);
		add(oAlert, true, CommandType.SEND_ALERT_TONE, 0, 0);
		return done(oKeyed, oAlert);
	}

	public static WildCardTable[] getDefaultIRBR3600Tables()
	{
		// INPUT_ACTIVE takes values 1..15, here 2. ROUTE_AUDIO operands come from 1, 2, 4 and 8,
		// so the actions route path 2 and the inactions route path 1.
		WildCardTable oAudio = create("D", "Input 2 Audio", StateType.INPUT_ACTIVE, 2);
		add(oAudio, true, CommandType.ROUTE_AUDIO, 2, 0);
		add(oAudio, false, CommandType.ROUTE_AUDIO, 1, 0);
		return done(createKeyOnInputTable(), oAudio);
	}

	public static WildCardTable[] getSimulcastEnabledTable()
	{
		WildCardTable oTable = create("E", "Simulcast On", StateType.CHANNEL_SELECTED, 1);
		add(oTable, true, CommandType.SET_OUTPUT, 3, 0);
		add(oTable, false, CommandType.CLEAR_OUTPUT, 3, 0);
		return done(oTable);
	}

	public static WildCardTable[] getSimulcastDisabledTable()
	{
		WildCardTable oTable = create("E", "Simulcast Off", StateType.STATION_KEYED, 0);
		add(oTable, true, CommandType.CLEAR_OUTPUT, 3, 0);
		return done(oTable);
	}

	public static WildCardTable[] getRptrAccTables()
	{
		WildCardTable oAccess = create("R", "Rptr Access", StateType.CARRIER_DETECTED, 0);
		// Condition slot 0 links state 0 and state 1, so this table tests carrier detected AND
		// input active with value 4.
		join(oAccess, ConditionType.AND, StateType.INPUT_ACTIVE, 4);
		add(oAccess, true, CommandType.KEY_STATION, 0, 0);
		add(oAccess, false, CommandType.DEKEY_STATION, 0, 0);
		WildCardTable oPower = create("R", "Rptr Power", StateType.CARRIER_DETECTED, 0);
		// SET_TX_POWER has no operand and a value of up to 100, so each of these commands takes
		// two bytes: the code and the value.
		add(oPower, true, CommandType.SET_TX_POWER, 0, 50);
		add(oPower, false, CommandType.SET_TX_POWER, 0, 100);
		return done(oAccess, oPower);
	}

	public static WildCardTable[] getTRCTables()
	{
		WildCardTable oKeyed = create("T", "TRC Keyed", StateType.WIRELINE_KEYED, 0);
		add(oKeyed, true, CommandType.KEY_STATION, 0, 0);
		add(oKeyed, false, CommandType.DEKEY_STATION, 0, 0);
		WildCardTable oChannel = create("T", "TRC Channel 2", StateType.WIRELINE_KEYED, 0);
		join(oChannel, ConditionType.AND, StateType.CHANNEL_SELECTED, 2);
		// The channel is carried in the value. The operand 0 is never written, since
		// SELECT_CHANNEL has no operand.
		add(oChannel, true, CommandType.SELECT_CHANNEL, 0, 2);
		return done(oKeyed, oChannel);
	}

	public static WildCardTable[] getPhonePatchTables()
	{
		WildCardTable oTable = create("P", "Phone Patch", StateType.PHONE_PATCH_ACTIVE, 0);
		add(oTable, true, CommandType.ROUTE_AUDIO, 4, 0);
		add(oTable, false, CommandType.ROUTE_AUDIO, 1, 0);
		return done(oTable);
	}

	public static WildCardTable[] getMainTables()
	{
		WildCardTable oTable = create("M", "Main Handover", StateType.STANDBY_ACTIVE, 0);
		add(oTable, true, CommandType.DISABLE_STATION, 0, 0);
		add(oTable, true, CommandType.SET_OUTPUT, 5, 0);
		add(oTable, false, CommandType.ENABLE_STATION, 0, 0);
		add(oTable, false, CommandType.CLEAR_OUTPUT, 5, 0);
		return done(oTable);
	}

	public static WildCardTable[] getStandbyTables()
	{
		WildCardTable oTable = create("S", "Standby Takeover", StateType.STANDBY_ACTIVE, 0);
		add(oTable, true, CommandType.ENABLE_STATION, 0, 0);
		// START_TIMER has both an operand and a value (30, of up to 255), so it takes three bytes,
		// and these actions total 1 + 3 = 5 bytes.
		add(oTable, true, CommandType.START_TIMER, 1, 30);
		add(oTable, false, CommandType.DISABLE_STATION, 0, 0);
		return done(oTable);
	}

	private static WildCardTable createKeyOnInputTable()
	{
		WildCardTable oTable = create("D", "Input 1 Keys Tx", StateType.INPUT_ACTIVE, 1);
		add(oTable, true, CommandType.KEY_STATION, 0, 0);
		add(oTable, false, CommandType.DEKEY_STATION, 0, 0);
		return oTable;
	}

	private static WildCardTable createCarrierOutputTable()
	{
		WildCardTable oTable = create("D", "Carrier Output", StateType.CARRIER_DETECTED, 0);
		add(oTable, true, CommandType.SET_OUTPUT, 1, 0);
		add(oTable, false, CommandType.CLEAR_OUTPUT, 1, 0);
		return oTable;
	}

	// A table of the given type testing one state.
	private static WildCardTable create(String sType, String sDescription, StateType eState, int nValue)
	{
		WildCardTable oTable = new WildCardTable(sType);
		oTable.setDescription(sDescription);
		oTable.setState(0, eState.getCode(), nValue);
		return oTable;
	}

	// Joins a second state to the first one.
	private static void join(WildCardTable oTable, ConditionType eCondition, StateType eState, int nValue)
	{
		oTable.setCondition(0, eCondition.getCode());
		oTable.setState(1, eState.getCode(), nValue);
	}

	// Appends a command to the actions or the inactions.
	private static void add(WildCardTable oTable, boolean bIsAction, CommandType eType, int nOperand, int nValue)
	{
		(bIsAction ? oTable.getActions() : oTable.getInactions()).add(new Command(eType, nOperand, nValue));
	}

	// Each table is its own reference: nothing in it counts as changed.
	private static WildCardTable[] done(WildCardTable... aoTables)
	{
		for (WildCardTable oTable : aoTables)
		{
			oTable.setReferenceValuesFromTable(oTable);
		}
		return aoTables;
	}
}
