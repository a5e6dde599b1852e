package net.fenvilin.xswing.util;

/**
 * JavaHelp.setHelp(Component) reads getHelpDoc from implementers. A null or empty value registers
 * no help.
 */
public interface IJavaHelpable {

	/**
	 * @return the helpDoc
	 */
	String getHelpDoc();

}
