/*
 * Thrown by cache lookups when a key is absent or its entry has expired.
 */
package com.valmedor;

public class JustacheKeyNotFoundException
	extends Exception
{
	private static final long serialVersionUID = -1076544224523532707L;
}
