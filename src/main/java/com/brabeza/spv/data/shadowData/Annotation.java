package com.brabeza.spv.data.shadowData;

/**
 * State shared by the shadow data classes.
 */
public class Annotation
{
	/**
	 * Static, so one value holds for the whole program.
	 */
	public static boolean stateFlag;
}
