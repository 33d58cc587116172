// Stand-in for the host's validator interface: called on connect, read, write and save.
package pnm.config.deviceIfc;

public interface ObjectValidatorIfc
{
	boolean validate(Object[] aoArgs);
}
