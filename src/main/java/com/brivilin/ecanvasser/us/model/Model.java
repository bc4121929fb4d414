/*
 * Abstract base whose nested Type enum names the two write kinds, INSERT and UPDATE.
 */
package com.brivilin.ecanvasser.us.model;

public abstract class Model {

	public enum Type {
		INSERT,
		UPDATE
	}

}
