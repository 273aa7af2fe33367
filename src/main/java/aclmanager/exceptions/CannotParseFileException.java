/*
 * Checked exception whose cause is the exception that stopped an access-list file from being read
 * or parsed.
 */
package aclmanager.exceptions;

public class CannotParseFileException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public CannotParseFileException(Exception cause){
		super(cause);
	}
}
