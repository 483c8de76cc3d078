/*
 * Data for one popup menu row: an action id, an optional title and icon, and a selection flag read
 * by click handling. The no-argument constructor gives id -1 with neither title nor icon.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.graphics.drawable.Drawable;

public class ActionItem
{
	private String title;
	private Drawable icon;
	private int actionId = -1;
	/** Selection state */
	private boolean selected;

	public ActionItem(int actionId, String title, Drawable icon)
	{		
		this.title = title;
		this.icon = icon;
		this.actionId = actionId;
	}
	
	public ActionItem()
	{
		this(-1, null, null);
	}
	
	public String getTitle() 
	{
		return this.title;
	}
	
	public Drawable getIcon() 
	{
		return this.icon;
	}
	

	public int getActionId() 
	{
		return actionId;
	}
	
	public boolean isSelected()
	{
		return this.selected;
	}
	
}
