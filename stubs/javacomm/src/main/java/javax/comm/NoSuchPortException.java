// Stand-in for the serial-port API: thrown when a port name is not among the machine's ports.
package javax.comm;

public class NoSuchPortException extends Exception {
	private static final long serialVersionUID = 1L;
}
