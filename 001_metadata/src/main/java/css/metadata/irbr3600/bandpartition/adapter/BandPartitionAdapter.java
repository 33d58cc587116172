/*
 * Presents an ordered set of numbered blocks stored in one partition table, each with a low id, a
 * high id and a mode. The table is either the sub-band group or the radio modulation group; the
 * one announced to DataEventsHandler.tableAdded decides which. The constructor wires the events
 * handler, frame and tables manager. handleScreensReady then maps block numbers to row indices,
 * keeps block 1 enabled, snapshots the starting rows and launches the GUI. Ids are held as hex
 * strings. addBlock splits one block around a requested range, and deleteBlock merges a block into
 * the one before it, moving later blocks' data between fixed rows.
 */
package css.metadata.irbr3600.bandpartition.adapter;

import css.metadata.irbr3600.bandpartition.view.BandPartitionFrame;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JInternalFrame;

import pnm.newgui.common.NewGuiDataEventsListener;
import pnm.newgui.common.NewGuiTablesManager;
import pnm.newgui.common.NewGuiUtilities;
import pnm.newgui.common.NewGuiWindow;
import pnm.newgui.common.PnmFieldsListener;
import pnm.newgui.common.PnmTablesListener;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * Block numbers run from 1 to MAX_ROWS_NUM. Most methods read mapBlockNumToRowIdx and the table
 * and field names, so they must run after tableAdded and handleScreensReady.
 */
public class BandPartitionAdapter implements NewGuiWindow {
	private static final String VAL_FULLBAND = "1";
	private static final String VAL_SUBBAND = "2";
	private static final String VAL_FULLBAND_AS_STRING = "Full Band";
	private static final String VAL_SUBBAND_AS_STRING = "Sub Band";
	private static final String TABLE_NAME_SUBBAND = "band_partition_group";
	/**
	 * Filled once in handleScreensReady with one {low, high, mode} triple per enabled block,
	 * indexed by the IDX_INIT_TABLE_* constants; isRowModified compares against it.
	 */
	private ArrayList<Integer[]> INITIAL_TABLE_ROWS = new ArrayList<Integer[]>();
	private static final int IDX_INIT_TABLE_BLOCK_MODE = 2;
	private static final int IDX_INIT_TABLE_HIGH_ID = 1;
	private static final int IDX_INIT_TABLE_LOW_ID = 0;
	private static final String VAL_ANALOG_MOD = "1";
	private static final String VAL_ASTRO_MOD = "2";
	private static final String VAL_ASTRO_MOD_AS_STRING = "ASTRO";
	private static final String VAL_ANALOG_MOD_AS_STRING = "Analog";
	private static final String TABLE_NAME_RADIOMOD = "radio_mod_partition_group";
	/**
	 * Upper bound for block numbers in every scan, and the limit addBlock checks before inserting
	 * rows.
	 */
	public static final int MAX_ROWS_NUM = 32;
	public static final String VAL_ROW_ENABLED = "1";
	public static final String VAL_ROW_DISABLED = "2";
	public static final int VAL_MIN_LOW_BAND_ID = 0;
	public static final int VAL_MAX_LOW_BAND_ID = 65520;
	/**
	 * deleteBlock hands the deleted block's high id to the previous block only if it lies in
	 * VAL_MIN_HIGH_BAND_ID..VAL_MAX_HIGH_BAND_ID, that is 15..65535 in decimal.
	 */
	public static final int VAL_MIN_HIGH_BAND_ID = 0xf;
	public static final int VAL_MAX_HIGH_BAND_ID = 65535;
	public static final int VAL_DEFAULT_LOW_ID = VAL_MIN_LOW_BAND_ID;
	public static final int VAL_DEFAULT_HIGH_ID = VAL_MAX_HIGH_BAND_ID;
	/**
	 * Id fields are parsed and written with this radix and no prefix; for example
	 * Integer.toString(255, 16) gives "ff".
	 */
	public static final int HEX_RADIX = 0x10;
	/**
	 * These codes are passed to the translator to build the labels of printCustomReport.
	 */
	public static final String COL_CODE_BLOCK_ID = "css_024.irbr3600_band_partition.irBR3600BandPartBlockId";
	public static final String COL_CODE_ID_LOW = "css_024.irbr3600_band_partition.irBR3600BandPartIdLow";
	public static final String COL_CODE_ID_HIGH = "css_024.irbr3600_band_partition.irBR3600BandPartIdHi";
	public static final String COL_CODE_SUBBAND = "css_024.irbr3600_band_partition.irBR3600SubBand";
	public static final String COL_CODE_MODULATION = "css_024.irbr3600_band_partition.irBR3600RadioMod";
	private static final String MSG_BLOCK_MAXIMUM_REACHED_ERR = "Unable to add block, maximum reached.";
	/**
	 * Both placeholders receive the requested low and high ids as hex strings.
	 */
	private static final String MSG_NEW_RANGE_SPAN_ERR = "The requested range %s and %s spans existing ranges."
			+ " Please delete the existing ranges first.";
	/**
	 * Set by DataEventsHandler.tableAdded to match the announced table; until then this and the
	 * names below are null.
	 */
	private String TABLE_NAME_BANDS;
	private String FIELD_NAME_BLOCK_ID;
	private String FIELD_NAME_BLOCK_STATUS;
	private String FIELD_NAME_LOW_ID;
	private String FIELD_NAME_HIGH_ID;
	private String FIELD_NAME_BLOCK_MODE;
	/**
	 * Table codes for the two modes, while the GUI_VAL_* fields hold the labels shown for them;
	 * setBlockModeField and getBlockModeField convert between the two.
	 */
	private String VAL_BLOCK_MODE_DEFAULT;
	private String VAL_BLOCK_MODE_NONDEFAULT;
	private String GUI_VAL_BLOCK_MODE_DEFAULT;
	private String GUI_VAL_BLOCK_MODE_NONDEFAULT;
	/**
	 * addBlock sets this to the split block's number, or -1 when it changed nothing.
	 */
	private int lastAffectedBlockNum;
	/**
	 * Built by createSearchMap in handleScreensReady and null before it; each block keeps its row
	 * for the life of the adapter.
	 */
	protected Map<Integer, Integer> mapBlockNumToRowIdx = null;
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(BandPartitionAdapter.class);
	protected NewGuiTablesManager m_TableFieldsManager;
	protected BandPartitionFrame m_voFrame = null;
	private Object m_oWindowId; 
	protected DataEventsHandler m_eventsHandler;

	/**
	 * The events handler is created before the tables manager because the manager is constructed
	 * with it.
	 */
	public BandPartitionAdapter() {
		LOG.enter("BandPartitionAdapter");
		m_eventsHandler = new DataEventsHandler();
		m_voFrame = new BandPartitionFrame(this);
		m_TableFieldsManager = new NewGuiTablesManager(m_eventsHandler);
		LOG.exit("BandPartitionAdapter");
	}

	public void showWindow() {
		LOG.enter("RepeaterInfoAdapter:showWindow");
		NewGuiUtilities.handleShowWindow(m_voFrame);
		LOG.exit("RepeaterInfoAdapter:showWindow");
	}

	public String getWindowName() {
		return m_voFrame.getTitle();
	}

	/**
	 * No listener for non-table fields is supplied; only table events go through the tables
	 * manager.
	 */
	public PnmFieldsListener getPnmFieldsListener() {
		return null;
	}

	public PnmTablesListener getPnmTablesListener() {
		return m_TableFieldsManager.getPnmTablesListener();
	}

	public JInternalFrame getJInternalFrame() {
		return m_voFrame;
	}

	public void closeWindow() {
		LOG.enter("closeWindow");
		m_voFrame.dispose();
		LOG.exit("closeWindow");
	}

	private void enforceDefaultFieldValues() {
		// Block 1 is always kept enabled. It is also the block deleteBlock refuses to remove.
		if (mapBlockNumToRowIdx != null && mapBlockNumToRowIdx.get(1) != null) {
			m_TableFieldsManager.setAllFieldValueVariablesNoProcessing(TABLE_NAME_BANDS, FIELD_NAME_BLOCK_STATUS,
				mapBlockNumToRowIdx.get(1), VAL_ROW_ENABLED);
		} else {
			LOG.error("enforceDefaultFieldValues - mapBlockNumToRowIdx is not initialized!");
		}
	}

	/**
	 * Numbers below 1 give -1 without a lookup. Otherwise the first row whose block id field
	 * equals the decimal text of blockNum is returned.
	 */
	public int getBlockRowIdx(int blockNum) {
		int rowIdx = -1;
		if (1 <= blockNum) {
			rowIdx = m_TableFieldsManager.getFirstRowIdxMatchingFieldValue(TABLE_NAME_BANDS, FIELD_NAME_BLOCK_ID,
					String.valueOf(blockNum));
		}
		return rowIdx;
	}

	/**
	 * Resolves rows once for block numbers 1 to 32, so later lookups are map reads and not table
	 * searches.
	 */
	private void createSearchMap() {
		mapBlockNumToRowIdx = new TreeMap<Integer, Integer>();
		for (int blockNum = 1; blockNum <= MAX_ROWS_NUM; ++blockNum) {
			int blockRowIdx = getBlockRowIdx(blockNum);
			mapBlockNumToRowIdx.put(blockNum, blockRowIdx);
		}
	}

	int getLastAffectedBlockNum() {
		return lastAffectedBlockNum;
	}

	/**
	 * Counts from block 1 and stops at the first block that is not enabled. Statuses 1, 1, 2, 1
	 * give 2, and enabled blocks after a gap are not counted.
	 */
	public int getNumberOfEnabledBlocks() {
		int count = 0;
		for (int blockNum = 1; blockNum <= MAX_ROWS_NUM; ++blockNum) {
			if (VAL_ROW_ENABLED.equals(m_TableFieldsManager.getFieldValueInRow(TABLE_NAME_BANDS,
					FIELD_NAME_BLOCK_STATUS, mapBlockNumToRowIdx.get(blockNum)))) {
				++count;
			} else {
				break;
			}
		}
		return count;
	}

	/**
	 * Example with blocks 1 to 4 enabled, deleting 2: block 2's high id is saved, blocks 3 and 4
	 * are copied into 2 and 3, block 1 gets the saved high id, and block 4 is disabled. Block 1 is
	 * never removed.
	 */
	public void deleteBlock(int blockNum) {
		if (blockNum == 1) {
			LOG.info("deleteBlock - unable to remove first partition block.");
			return;
		}
		int numberOfEnabledBlocks = getNumberOfEnabledBlocks();
		Integer rowIdx = mapBlockNumToRowIdx.get(blockNum);
		if (null != rowIdx) {
			// Read before the copy loop, which overwrites this row with the next block's data.
			String highIdValue = m_TableFieldsManager.getFieldValueInRow(TABLE_NAME_BANDS, FIELD_NAME_HIGH_ID, rowIdx);
			for (int k = blockNum + 1; k <= numberOfEnabledBlocks; ++k) {
				copyBlockData(k, k - 1);
			}
			// the preceding block takes over the range of the deleted one
			int highId = Integer.parseInt(highIdValue, HEX_RADIX);
			if (VAL_MIN_HIGH_BAND_ID <= highId && highId <= VAL_MAX_HIGH_BAND_ID) {
				setFieldValue(FIELD_NAME_HIGH_ID, highIdValue, blockNum - 1);
			} else {
				LOG.warn("deleteBlock - high id of the deleted block was invalid.");
			}
			// The last enabled block's data now sits one block earlier, so its own row is turned
			// off.
			m_TableFieldsManager.setFieldValueInRowNoProcessing(TABLE_NAME_BANDS, FIELD_NAME_BLOCK_STATUS,
					mapBlockNumToRowIdx.get(numberOfEnabledBlocks), VAL_ROW_DISABLED, true);
		} else {
			LOG.error("deleteBlock - cannot determine deleted block row idx. num: " + blockNum);
		}
	}

	/**
	 * Writes both ids as hex, resets the mode to the default code and enables the row. addBlock
	 * rewrites the mode afterwards.
	 */
	private void setBlockValues(int rowIdx, int lowId, int highId) {
		m_TableFieldsManager.setFieldValueInRowNoProcessing(TABLE_NAME_BANDS, FIELD_NAME_LOW_ID, rowIdx,
				Integer.toString(lowId, HEX_RADIX), true);
		m_TableFieldsManager.setFieldValueInRowNoProcessing(TABLE_NAME_BANDS, FIELD_NAME_HIGH_ID, rowIdx,
				Integer.toString(highId, HEX_RADIX), true);
		m_TableFieldsManager.setFieldValueInRowNoProcessing(TABLE_NAME_BANDS, FIELD_NAME_BLOCK_MODE, rowIdx,
				VAL_BLOCK_MODE_DEFAULT, true);
		m_TableFieldsManager.setFieldValueInRowNoProcessing(TABLE_NAME_BANDS, FIELD_NAME_BLOCK_STATUS, rowIdx,
				VAL_ROW_ENABLED, true);
	}

	/**
	 * Returns -1 when the table is not registered. Otherwise it scans enabled blocks in number
	 * order and returns the first whose inclusive range holds radioId. Ids 0..ff hold radio id
	 * 255, but 256 falls to the next block.
	 */
	public int getBlockNumForRadioId(int radioId) {
		if (null == m_TableFieldsManager.getTableInfo(TABLE_NAME_BANDS)) {
			return -1;
		}
		for (int blockNum = 1; blockNum <= MAX_ROWS_NUM; ++blockNum) {
			if (VAL_ROW_ENABLED.equals(m_TableFieldsManager.getFieldValueInRow(TABLE_NAME_BANDS, FIELD_NAME_BLOCK_STATUS,
					mapBlockNumToRowIdx.get(blockNum)))) {
				String highIdFieldVal = getHighIdFieldVal(blockNum);
				Integer lowId = Integer.parseInt(getLowIdFieldVal(blockNum), HEX_RADIX);
				Integer highId = Integer.parseInt(highIdFieldVal, HEX_RADIX);
				if (radioId >= lowId && radioId <= highId) {
					return blockNum;
				}
			}
		}
		return -1;
	}

	// Shifts the blocks after blockNum down by count positions and enables the rows in between.
	void insertRowsBelow(int blockNum, int count) {
		int numberOfEnabledBlocks = getNumberOfEnabledBlocks();
		// Example with 5 enabled blocks, blockNum 2 and count 2: newLast is 7, lastNew is 3 and
		// numToMove is 3.
		int newLast = numberOfEnabledBlocks + count;
		int lastNew = blockNum + count - 1;
		int numToMove = numberOfEnabledBlocks - blockNum;
		// Copies run from the end backwards, 5 to 7, 4 to 6, then 3 to 5, so each source is read
		// before anything overwrites it.
		for (int k = 0; k < numToMove; ++k) {
			copyBlockData(numberOfEnabledBlocks - k, newLast - k);
		}
		// Blocks moved by copying already take an enabled status from their source, but blocks
		// with nothing copied into them need enabling here. In the example that is blocks 2 and 3.
		for (int k = blockNum; k <= lastNew; ++k) {
			setFieldValue(FIELD_NAME_BLOCK_STATUS, VAL_ROW_ENABLED, k);
		}
	}

	/**
	 * The range [lowId, highId] must lie inside a single enabled block, which is split around it.
	 * Example: block 0..ffff with request 100..1ff gives 0..ff, 100..1ff and 200..ffff, and
	 * returns 2. If the request shares one end with the block, the split gives two blocks and
	 * returns 1. If it matches the block exactly, the span error is shown and 0 is returned.
	 * lastAffectedBlockNum is set to the block number of the split block.
	 */
	public int addBlock(int lowId, int highId) {
		int numberOfEnabledBlocks = getNumberOfEnabledBlocks();
		int blocksAdded = 0;
		lastAffectedBlockNum = -1;

		// A full table is refused before any lookup.
		if (numberOfEnabledBlocks >= MAX_ROWS_NUM) {
			showErrorMsgBox(MSG_BLOCK_MAXIMUM_REACHED_ERR);
		} else {
			// Both ends must fall in the same enabled block; -1 means the low id is outside every
			// enabled block.
			int blockNumForRadioId = getBlockNumForRadioId(lowId);
			if (blockNumForRadioId != getBlockNumForRadioId(highId) || -1 == blockNumForRadioId) {
				showErrorMsgBox(String.format(MSG_NEW_RANGE_SPAN_ERR, Integer.toString(lowId, HEX_RADIX),
						Integer.toString(highId, HEX_RADIX)));
				return blocksAdded;
			}
			// The split block's range and mode are read before setBlockValues overwrites its row
			// and resets its mode.
			Integer existingHighId = Integer.parseInt(getHighIdFieldVal(blockNumForRadioId), HEX_RADIX);
			Integer existingLowId = Integer.parseInt(getLowIdFieldVal(blockNumForRadioId), HEX_RADIX);
			String blockModeField = getBlockModeField(blockNumForRadioId);
			// existingHighId and existingLowId are unboxed against the int arguments, so these
			// tests compare values. The four branch conditions exclude each other, so at most one
			// runs.
			if (existingHighId != highId && existingLowId != lowId) {
				// A split strictly inside the block needs two extra rows.
				if (numberOfEnabledBlocks + 2 > MAX_ROWS_NUM) {
					showErrorMsgBox(MSG_BLOCK_MAXIMUM_REACHED_ERR);
				} else {
					insertRowsBelow(blockNumForRadioId, 2);
					setBlockValues(mapBlockNumToRowIdx.get(blockNumForRadioId), existingLowId, lowId - 1);
					setBlockValues(mapBlockNumToRowIdx.get(blockNumForRadioId + 1), lowId, highId);
					setBlockValues(mapBlockNumToRowIdx.get(blockNumForRadioId + 2), highId + 1, existingHighId);
					// setBlockValues reset every part to the default mode, so the split block's
					// original mode is written back to each part.
					setBlockModeField(blockModeField, blockNumForRadioId);
					setBlockModeField(blockModeField, blockNumForRadioId + 1);
					setBlockModeField(blockModeField, blockNumForRadioId + 2);
					blocksAdded = 2;
					lastAffectedBlockNum = blockNumForRadioId;
				}
			}
			// The request starts where the block starts. With block 0..ffff and request 0..ff, the
			// result is 0..ff and 100..ffff.
			if (existingHighId != highId && existingLowId == lowId) {
				if (numberOfEnabledBlocks + 1 > MAX_ROWS_NUM) {
					showErrorMsgBox(MSG_BLOCK_MAXIMUM_REACHED_ERR);
				} else {
					insertRowsBelow(blockNumForRadioId, 1);
					setBlockValues(mapBlockNumToRowIdx.get(blockNumForRadioId), existingLowId, highId);
					setBlockValues(mapBlockNumToRowIdx.get(blockNumForRadioId + 1), highId + 1, existingHighId);
					setBlockModeField(blockModeField, blockNumForRadioId);
					setBlockModeField(blockModeField, blockNumForRadioId + 1);
					blocksAdded = 1;
					lastAffectedBlockNum = blockNumForRadioId;
				}
			}
			// The request ends where the block ends. With block 0..ffff and request 100..ffff, the
			// result is 0..ff and 100..ffff.
			if (existingHighId == highId && existingLowId != lowId) {
				if (numberOfEnabledBlocks + 1 > MAX_ROWS_NUM) {
					showErrorMsgBox(MSG_BLOCK_MAXIMUM_REACHED_ERR);
				} else {
					insertRowsBelow(blockNumForRadioId, 1);
					setBlockValues(mapBlockNumToRowIdx.get(blockNumForRadioId), existingLowId, lowId - 1);
					setBlockValues(mapBlockNumToRowIdx.get(blockNumForRadioId + 1), lowId, existingHighId);
					setBlockModeField(blockModeField, blockNumForRadioId);
					setBlockModeField(blockModeField, blockNumForRadioId + 1);
					blocksAdded = 1;
					lastAffectedBlockNum = blockNumForRadioId;
				}
			}
			if (existingHighId == highId && existingLowId == lowId) {
				showErrorMsgBox(String.format(MSG_NEW_RANGE_SPAN_ERR, Integer.toString(lowId, HEX_RADIX),
						Integer.toString(highId, HEX_RADIX)));
			}
		}
		return blocksAdded;
	}

	/**
	 * Copies every field except the block id, status included, so each row keeps the id that
	 * mapBlockNumToRowIdx found it by. If the table is not registered, nothing is copied.
	 */
	void copyBlockData(int fromBlockNum, int toBlockNum) {
		Integer fromRowIdx = mapBlockNumToRowIdx.get(fromBlockNum);
		Integer toRowIdx = mapBlockNumToRowIdx.get(toBlockNum);
		NewGuiTablesManager.TableInfo tableInfo = m_TableFieldsManager.getTableInfo(TABLE_NAME_BANDS);
		if (null != tableInfo) {
			Vector fieldNames = tableInfo.getFieldNames();
			for (int f = 0; f < fieldNames.size(); ++f) {
				if (false == FIELD_NAME_BLOCK_ID.equals(fieldNames.get(f))) {
					String fieldValueInRow = m_TableFieldsManager.getFieldValueInRow(TABLE_NAME_BANDS,
							(String) fieldNames.get(f), fromRowIdx);
					m_TableFieldsManager.setFieldValueInRowNoProcessing(TABLE_NAME_BANDS, (String) fieldNames.get(f),
							toRowIdx, fieldValueInRow, false);
				}
			}
		}
	}

	public void applyChanges() {
		m_voFrame.handleParametersSaved();
	}

	/**
	 * A null value is logged but still returned; callers that parse it with Integer.parseInt then
	 * get a NumberFormatException.
	 */
	String getFieldValue(String fieldName, int blockNum) {
		Integer rowIdx = mapBlockNumToRowIdx.get(blockNum);
		String fieldValueInRow = m_TableFieldsManager.getFieldValueInRow(TABLE_NAME_BANDS, fieldName, rowIdx);

		if (null == fieldValueInRow) {
			LOG.error("getFieldValue - invalid parameters. field: " + fieldName + " band num: " + blockNum);
		}
		return fieldValueInRow;
	}

	/**
	 * True only once tableAdded has announced the sub-band table.
	 */
	public boolean isInSubbandMode() {
		return TABLE_NAME_SUBBAND.equals(TABLE_NAME_BANDS);
	}

	public String getGuiValBlockModeDefault() {
		return GUI_VAL_BLOCK_MODE_DEFAULT;
	}

	public String getGuiValBlockModeNondefault() {
		return GUI_VAL_BLOCK_MODE_NONDEFAULT;
	}

	/**
	 * Takes a GUI label, matched without regard to case, and stores its table code. In sub-band
	 * mode "full band" is stored as "1". An unknown label is logged and the field is left
	 * unchanged.
	 */
	public void setBlockModeField(String modeValue, int blockNum) {
		if (modeValue.equalsIgnoreCase(GUI_VAL_BLOCK_MODE_DEFAULT)) {
			setFieldValue(FIELD_NAME_BLOCK_MODE, VAL_BLOCK_MODE_DEFAULT, blockNum);
		} else if (modeValue.equalsIgnoreCase(GUI_VAL_BLOCK_MODE_NONDEFAULT)) {
			setFieldValue(FIELD_NAME_BLOCK_MODE, VAL_BLOCK_MODE_NONDEFAULT, blockNum);
		} else {
			LOG.error("setBlockModeField - undefined value for block mode field: " + modeValue);
		}
	}

	/**
	 * Reverse of setBlockModeField. An unrecognised stored code gives "[unknown]".
	 */
	public String getBlockModeField(int blockNum) {
		String fieldValue = getFieldValue(FIELD_NAME_BLOCK_MODE, blockNum);
		String modeName = "[unknown]";
		if (VAL_BLOCK_MODE_DEFAULT.equalsIgnoreCase(fieldValue)) {
			modeName = GUI_VAL_BLOCK_MODE_DEFAULT;
		} else if (VAL_BLOCK_MODE_NONDEFAULT.equalsIgnoreCase(fieldValue)) {
			modeName = GUI_VAL_BLOCK_MODE_NONDEFAULT;
		} else {
			LOG.error("getBlockModeField - undefined value id for block mode field: " + fieldValue);
		}
		return modeName;
	}

	public void setLowIdField(String value, int blockNum) {
		setFieldValue(FIELD_NAME_LOW_ID, value, blockNum);
	}

	public String getLowIdFieldVal(int blockNum) {
		return getFieldValue(FIELD_NAME_LOW_ID, blockNum);
	}

	public void setHighIdFieldVal(String value, int blockNum) {
		setFieldValue(FIELD_NAME_HIGH_ID, value, blockNum);
	}

	public String getHighIdFieldVal(int blockNum) {
		return getFieldValue(FIELD_NAME_HIGH_ID, blockNum);
	}

	public String getBlockModeFieldVal(int blockNum) {
		return getFieldValue(FIELD_NAME_BLOCK_MODE, blockNum);
	}

	void setFieldValue(String fieldName, String value, int blockNum) {
		Integer rowIdx = mapBlockNumToRowIdx.get(blockNum);
		m_TableFieldsManager.setFieldValueInRowNoProcessing(TABLE_NAME_BANDS, fieldName, rowIdx, value, true);
	}

	public void setWindowId(Object m_oWindowId) {
		this.m_oWindowId = m_oWindowId;
	}

	public Object getWindowId() {
		return m_oWindowId;
	}

	/**
	 * Every write is accepted without checking the values.
	 */
	public boolean validateOnWrite(Object[] values) {
		return true; 
	}

	public boolean runPreWriteProcessing(boolean flag) {
		return true;
	}

	public void showErrorMsgBox(String message) {
		NewGuiUtilities.showErrorMsgBox(message, getWindowId());
	}

	public String getLabelFromCode(String code) {
		return Translator.defaultTranslate(3, code);
	}

	/**
	 * The map is built first because each later step reads block rows through it. The snapshot is
	 * taken after block 1 is forced on, and the GUI launches last.
	 */
	public void handleScreensReady() {
		createSearchMap();
		enforceDefaultFieldValues();
		m_eventsHandler.setNotifyOfFieldChanges(true);
		saveInitialBandRowsValues();
		m_voFrame.launchGui();
	}

	public boolean hasCustomReport() {
		return true;
	}

	private void reportPrintLine(FileWriter writer, String text) throws IOException {
		writer.write("<p>" + text + "</p>\n");
	}

	/**
	 * In sub-band mode the mode column takes the sub-band label. Ids are printed as four-digit
	 * lowercase hex, so "ff" prints as 00ff. An IOException is logged and rethrown unchecked.
	 */
	public void printCustomReport(FileWriter writer) {
		String blockLabel = getLabelFromCode(COL_CODE_BLOCK_ID);
		String highLabel = getLabelFromCode(COL_CODE_ID_HIGH);
		String lowLabel = getLabelFromCode(COL_CODE_ID_LOW);
		String modLabel = getLabelFromCode(COL_CODE_MODULATION);
		if (isInSubbandMode()) {
			modLabel = getLabelFromCode(COL_CODE_SUBBAND);
		}
		try {
			// The enabled count is computed again on each pass, and the report stops at the first
			// disabled block.
			for (int i = 0; i < getNumberOfEnabledBlocks(); ++i) {
				reportPrintLine(writer, blockLabel + " = " + (i + 1));
				reportPrintLine(writer, lowLabel + " = "
						+ String.format("%04x", Integer.parseInt(getLowIdFieldVal(i + 1), HEX_RADIX)));
				reportPrintLine(writer, highLabel + " = "
						+ String.format("%04x", Integer.parseInt(getHighIdFieldVal(i + 1), HEX_RADIX)));
				reportPrintLine(writer, modLabel + " = " + getBlockModeField(i + 1));
				reportPrintLine(writer, "---");
			}
		} catch (IOException e) {
			LOG.error("BandPartitionAdapter:printCustomReport - unable to create a report" + e);
			throw new RuntimeException("BandPartitionAdapter:printCustomReport - unable to create a report", e);
		}
	}

	private void saveInitialBandRowsValues() {
		int numberOfEnabledBlocks = getNumberOfEnabledBlocks();
		for (int i = 1; i <= numberOfEnabledBlocks; ++i) {
			saveOneInitialBandRow(i);
		}
	}

	/**
	 * Ids are parsed as hex and the mode as decimal. A row that fails to parse is logged and left
	 * out, so it will later look modified.
	 */
	private void saveOneInitialBandRow(int blockNum) {
		String lowIdFieldVal = getLowIdFieldVal(blockNum);
		String highIdFieldVal = getHighIdFieldVal(blockNum);
		String blockModeFieldVal = getBlockModeFieldVal(blockNum);
		try {
			int low = Integer.parseInt(lowIdFieldVal, HEX_RADIX);
			int high = Integer.parseInt(highIdFieldVal, HEX_RADIX);
			int mode = Integer.parseInt(blockModeFieldVal);
			INITIAL_TABLE_ROWS.add(new Integer[] { low, high, mode });
		} catch (NumberFormatException e) {
			LOG.error(new Object[] { "saveOneInitialBandRow - cannot save block" + blockNum + ", NumberFormatException.",
					lowIdFieldVal, highIdFieldVal, blockModeFieldVal });
		}
	}

	/**
	 * blockNum is zero-based here, so 0 reads block 1. The row counts as unmodified when its low,
	 * high and mode triple equals any snapshot row; a block that only moved to another number is
	 * not reported as modified.
	 */
	public boolean isRowModified(int blockNum) {
		Integer rowIdx = mapBlockNumToRowIdx.get(blockNum + 1);
		return !findInitialBandRow(
				m_TableFieldsManager.getFieldValueInRow(TABLE_NAME_BANDS, FIELD_NAME_LOW_ID, rowIdx),
				m_TableFieldsManager.getFieldValueInRow(TABLE_NAME_BANDS, FIELD_NAME_HIGH_ID, rowIdx),
				m_TableFieldsManager.getFieldValueInRow(TABLE_NAME_BANDS, FIELD_NAME_BLOCK_MODE, rowIdx));
	}

	/**
	 * Any null value, or any value that fails to parse, gives false, which isRowModified reports
	 * as modified.
	 */
	private boolean findInitialBandRow(String lowVal, String highVal, String modeVal) {
		try {
			if (null != lowVal && null != highVal && null != modeVal) {
				int low = Integer.parseInt(lowVal, HEX_RADIX);
				int high = Integer.parseInt(highVal, HEX_RADIX);
				int mode = Integer.parseInt(modeVal);
				for (int k = 0; k < INITIAL_TABLE_ROWS.size(); ++k) {
					Integer[] row = INITIAL_TABLE_ROWS.get(k);
					int rowLow = row[IDX_INIT_TABLE_LOW_ID];
					int rowHigh = row[IDX_INIT_TABLE_HIGH_ID];
					int rowMode = row[IDX_INIT_TABLE_BLOCK_MODE];
					if (rowLow == low && rowHigh == high && rowMode == mode) {
						return true;
					}
				}
			}
		} catch (NumberFormatException e) {
			LOG.error(new Object[] { "findInitialBandRow - Number format exception. ", lowVal, highVal });
		}
		return false;
	}

	/**
	 * Only tableAdded and isFieldChangeNotificationOn act; the other callbacks ignore their
	 * events. Notification stays off until handleScreensReady turns it on.
	 */
	private class DataEventsHandler implements NewGuiDataEventsListener {
		private boolean notifyOfFieldChanges = false;

		public void setNotifyOfFieldChanges(boolean notifyOfFieldChanges) {
			this.notifyOfFieldChanges = notifyOfFieldChanges;
		}

		public void dynamicTableRowAdded(String tableName, String rowStatus) {
		}

		public void dynamicTableRowRemoved(String tableName, String rowStatus) {
		}

		public void fieldAdded(String fieldName) {
		}

		/**
		 * Fixes the table name, field names, mode codes and mode labels for the adapter's life. An
		 * unknown table is logged and leaves them unchanged.
		 */
		public void tableAdded(String tableName) {
			if (TABLE_NAME_SUBBAND.equals(tableName)) {
				TABLE_NAME_BANDS = TABLE_NAME_SUBBAND;
				FIELD_NAME_BLOCK_ID = "irBR3600SubBandElementID";
				FIELD_NAME_BLOCK_STATUS = "irBR3600SubBandRowStatus";
				FIELD_NAME_LOW_ID = "irBR3600SubBandLower";
				FIELD_NAME_HIGH_ID = "irBR3600SubBandUpper";
				FIELD_NAME_BLOCK_MODE = "irBR3600SubBandRestricted";
				GUI_VAL_BLOCK_MODE_DEFAULT = VAL_FULLBAND_AS_STRING;
				GUI_VAL_BLOCK_MODE_NONDEFAULT = VAL_SUBBAND_AS_STRING;
				VAL_BLOCK_MODE_DEFAULT = VAL_FULLBAND;
				VAL_BLOCK_MODE_NONDEFAULT = VAL_SUBBAND;
			} else if (TABLE_NAME_RADIOMOD.equals(tableName)) {
				TABLE_NAME_BANDS = TABLE_NAME_RADIOMOD;
				FIELD_NAME_BLOCK_ID = "irBR3600RadioModulationID";
				FIELD_NAME_BLOCK_STATUS = "irBR3600RadioModulationRowStatus";
				FIELD_NAME_LOW_ID = "irBR3600RadioModulationLower";
				FIELD_NAME_HIGH_ID = "irBR3600RadioModulationUpper";
				FIELD_NAME_BLOCK_MODE = "irBR3600RadioModulation";
				GUI_VAL_BLOCK_MODE_DEFAULT = VAL_ANALOG_MOD_AS_STRING;
				GUI_VAL_BLOCK_MODE_NONDEFAULT = VAL_ASTRO_MOD_AS_STRING;
				VAL_BLOCK_MODE_DEFAULT = VAL_ANALOG_MOD;
				VAL_BLOCK_MODE_NONDEFAULT = VAL_ASTRO_MOD;
			} else {
				LOG.error("BandPartitionAdapter:TableAdded - unknown table: " + tableName);
			}
		}

		public void nontableFieldValueSet(String fieldName, String newValue, boolean forceProcessing,
				boolean ignoreRepeatedValues, boolean isUserAction, String fieldGroupName) {
		}

		public boolean isFieldChangeNotificationOn() {
			return notifyOfFieldChanges;
		}

		public void tableFieldValueSet(String tableName, String fieldName, int rowId, String newValue,
				boolean forceProcessing, boolean ignoreRepeatedValues, boolean isUserAction, String fieldGroupName) {
		}
	}
}
