package css.metadata.common_br.wildcard.view;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

import css.core.util.CssLogger;
import css.metadata.common_br.wildcard.adapter.WildCardAdapter;

/**
 * The wildcard window: the WildCard Tables, WildCard Inputs and WildCard Outputs tabs. It is
 * created with its adapter, before there are tables; buildScreen builds the tabs from the model.
 */
public class WildCardFrame extends JInternalFrame
{
	private static final CssLogger LOG = CssLogger.getCssLogger(WildCardFrame.class);

	private final WildCardAdapter m_oAdapter;
	// made now, so that the first mode and SAC card values reach it before the tabs are built
	private final BinaryGroupsManager m_oBinGrpManager;
	private WildCardTablesTab m_oTablesTab = null;

	public WildCardFrame(WildCardAdapter oAdapter)
	{
		super("WildCard Tables", true, true, true, true);
		LOG.enter("WildCardFrame");
		m_oAdapter = oAdapter;
		m_oBinGrpManager = new BinaryGroupsManager(oAdapter);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(780, 600);
		LOG.exit("WildCardFrame");
	}

	/**
	 * Builds the tabs from the model as it is now: bIsRebuild is false for the first build, after
	 * which the adapter checks the 2048-byte limit on each change.
	 */
	public void buildScreen(boolean bIsRebuild)
	{
		LOG.enter("buildScreen", bIsRebuild);
		if (null == m_oTablesTab)
		{
			m_oTablesTab = new WildCardTablesTab(m_oAdapter);
			JTabbedPane oTabs = new JTabbedPane();
			oTabs.addTab("WildCard Tables", m_oTablesTab);
			oTabs.addTab("WildCard Inputs", m_oBinGrpManager.getPanel(true));
			oTabs.addTab("WildCard Outputs", m_oBinGrpManager.getPanel(false));
			setContentPane(oTabs);
		}
		m_oTablesTab.rebuild();
		m_oBinGrpManager.build();
		if (false == bIsRebuild)
		{
			m_oAdapter.setMemoryCheckStatus(true);
		}
		LOG.exit("buildScreen");
	}

	public BinaryGroupsManager getBinGrpManager()
	{
		return m_oBinGrpManager;
	}

	public WildCardTablesTab getWildCardTablesTab()
	{
		return m_oTablesTab;
	}

	public void clearBinaryGroupsIndicators()
	{
		LOG.enter("clearBinaryGroupsIndicators");
		m_oBinGrpManager.clearIndicators();
		LOG.exit("clearBinaryGroupsIndicators");
	}
}
