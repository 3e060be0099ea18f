/*
 * Plain holder of the values a view is shown with; it has no logic of its own.
 */
package com.belvovia.ui.view.manager;

/**
 * What a view is shown with.
 */
public class ViewParam {
	public Object data;
	public String tag;
	public String action;
	public boolean keepState;
	public boolean anchor;
}
