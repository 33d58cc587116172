package css.metadata.common_br.wildcard.model;

/**
 * A file handed in as a codeplug file is not one (empty, or its first byte is not a mode byte).
 */
public class CodePlugParseError extends Exception
{
	private static final long serialVersionUID = 1L;

	public CodePlugParseError(String sMessage)
	{
		super(sMessage);
	}
}
