// Stand-in for the Azure Mobile Services SDK (not served by any registry): a table of the service,
// queried with GET tables/<Table>?$filter=... built from the where() chain; rows are parsed with gson.
package com.microsoft.windowsazure.mobileservices.table;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MobileServiceTable<E> {
	private final MobileServiceClient mClient;
	private final Class<E> mClass;

	public MobileServiceTable(MobileServiceClient client, Class<E> clazz) {
		mClient = client;
		mClass = clazz;
	}

	public Query where() {
		return new Query();
	}

	/** One OData filter, grown a term at a time: field(name).eq(value), joined by and(). */
	public class Query {
		private final StringBuilder mFilter = new StringBuilder();

		public Query field(String name) {
			mFilter.append('(').append(name);
			return this;
		}

		public Query eq(Object value) {
			mFilter.append(" eq ");
			if (value instanceof Number || value instanceof Boolean)
				mFilter.append(value);
			else
				mFilter.append('\'').append(String.valueOf(value).replace("'", "''")).append('\'');
			mFilter.append(')');
			return this;
		}

		public Query and() {
			mFilter.append(" and ");
			return this;
		}

		public Future<MobileServiceList<E>> execute() {
			return Executors.newSingleThreadExecutor().submit(new Callable<MobileServiceList<E>>() {
				public MobileServiceList<E> call() throws Exception {
					String reply = mClient.request("GET", "tables/" + mClass.getSimpleName() + "?$filter="
							+ URLEncoder.encode(mFilter.toString(), "UTF-8"), null);
					JsonArray rows = JsonParser.parseString(reply).getAsJsonArray();
					List<E> items = new ArrayList<E>();
					for (JsonElement row : rows)
						items.add(new Gson().fromJson(row, mClass));
					return new MobileServiceList<E>(items);
				}
			});
		}
	}
}
