// Stand-in for the Facebook SDK 3 GraphObject (not served by any registry): only the members the game calls.
package com.facebook.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public interface GraphObject
{
	JSONObject getInnerJSONObject();

	/** The top-level fields; nested objects stay JSONObject / JSONArray. */
	Map<String, Object> asMap();

	public static final class Factory
	{
		private Factory()
		{
		}

		/** Wraps the JSON (not copied) as the given type; GraphObject and GraphUser are supported. */
		public static <T extends GraphObject> T create(JSONObject json, Class<T> graphObjectClass)
		{
			if (!graphObjectClass.isAssignableFrom(JsonGraphUser.class))
			{
				throw new IllegalArgumentException("unsupported graph object type " + graphObjectClass.getName());
			}
			return graphObjectClass.cast(new JsonGraphUser(json));
		}

		private static final class JsonGraphUser implements GraphUser
		{
			private final JSONObject json;

			JsonGraphUser(JSONObject json)
			{
				if (json == null)
				{
					throw new NullPointerException("json");
				}
				this.json = json;
			}

			public JSONObject getInnerJSONObject()
			{
				return json;
			}

			public Map<String, Object> asMap()
			{
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				Iterator<String> keys = json.keys();
				while (keys.hasNext())
				{
					String key = keys.next();
					map.put(key, json.opt(key));
				}
				return map;
			}

			public String getId()
			{
				return json.optString("id", null);
			}

			public String getName()
			{
				return json.optString("name", null);
			}

			public String getFirstName()
			{
				return json.optString("first_name", null);
			}

			public String getLastName()
			{
				return json.optString("last_name", null);
			}

			@Override
			public String toString()
			{
				return "GraphUser" + json;
			}
		}
	}
}
