// Stand-in for the Google Play services Person (not served by any registry): only the members the game calls.
package com.google.android.gms.plus.model.people;

/** A Google profile, as a test builds it for GoogleApiClient.setTestAccount. */
public class Person
{
	public static class Image
	{
		private final String url;

		private Image(String url)
		{
			this.url = url;
		}

		public String getUrl()
		{
			return url;
		}
	}

	private final String id;
	private final String displayName;
	private final String gender;
	private final String language;
	private final Image image;

	public Person(String id, String displayName, String gender, String language, String imageUrl)
	{
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
		this.language = language;
		this.image = new Image(imageUrl);
	}

	public String getId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getGender()
	{
		return gender;
	}

	public String getLanguage()
	{
		return language;
	}

	public Image getImage()
	{
		return image;
	}
}
