// Stand-in for the Azure Mobile Services SDK (not served by any registry): the rows a table query returns.
package com.microsoft.windowsazure.mobileservices;

import java.util.ArrayList;
import java.util.Collection;

public class MobileServiceList<E> extends ArrayList<E> {
	public MobileServiceList(Collection<E> items) {
		super(items);
	}
}
