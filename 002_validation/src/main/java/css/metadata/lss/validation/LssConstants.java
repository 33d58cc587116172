package css.metadata.lss.validation;

/**
 * Values of the LSS fields.
 */
public class LssConstants
{
	// RMC configuration value for a UHF or VHF receiver
	public static final String RMC_CONFIG_ENUM_VALUE_UHF_VHF = "3";
}
