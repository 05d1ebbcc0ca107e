/*
 * Base class with empty left and right click handlers; subclasses override only the clicks they
 * need.
 */
package com.obdario.common.interfaces;

public abstract class ClickAdapter
{
	public void leftClick(){}
	
	public void rightClick(){}
}
