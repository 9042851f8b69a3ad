package com.cocos2dx.NautilusCricket2014.Schemas;

/**
 * A row of the service's ChallengeModeScore table.
 */
public class ChallengeModeScore {
	public String id;
	public int Level;
	public int Score;
	public int Ratings;
}
