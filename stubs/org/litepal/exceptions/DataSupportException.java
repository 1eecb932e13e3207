package org.litepal.exceptions;

/**
 * Stand-in for LitePal's unchecked exception: raised for a class that is not a model or a query that
 * the database refuses.
 */
public class DataSupportException extends RuntimeException {
	public DataSupportException(String message) {
		super(message);
	}

	public DataSupportException(String message, Throwable cause) {
		super(message, cause);
	}
}
