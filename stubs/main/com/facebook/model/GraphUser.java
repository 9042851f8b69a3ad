// Stand-in for the Facebook SDK 3 GraphUser (not served by any registry): only the members the game calls.
package com.facebook.model;

/** A Facebook user; the getters read the Graph fields id, name, first_name and last_name. */
public interface GraphUser extends GraphObject
{
	String getId();

	String getName();

	String getFirstName();

	String getLastName();
}
