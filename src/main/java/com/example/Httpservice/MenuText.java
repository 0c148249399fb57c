/*
 * Holds one title string set at construction; no getter exposes it.
 */
package com.example.Httpservice;

public class MenuText {
	private String title;
	public MenuText(String title)
	{
		this.title=title;
	}
	
}
