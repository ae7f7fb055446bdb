package com.brabeza.spv.data.shadowData;

/**
 * Thrown when the shadow data file cannot be written.
 */
public class ShadowDataFileException extends Exception
{
	/**
	 * The cause of the failed write is kept.
	 */
	public ShadowDataFileException(Exception cause)
	{
		super(cause);
	}
}
