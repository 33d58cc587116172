// Stand-in for the host's constants interface.
package css.core.util;

public interface CssConstants
{
}
