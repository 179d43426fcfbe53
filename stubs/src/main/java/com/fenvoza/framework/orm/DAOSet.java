// Stand-in for the host: a list of DAOs.
package com.fenvoza.framework.orm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DAOSet<T> implements Iterable<T> {
	private final List<T> list = new ArrayList<T>();

	public void add(T dao) {
		list.add(dao);
	}

	public int size() {
		return list.size();
	}

	public T get(int i) {
		return list.get(i);
	}

	@Override
	public Iterator<T> iterator() {
		return list.iterator();
	}
}
