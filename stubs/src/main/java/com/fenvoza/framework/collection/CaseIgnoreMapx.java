// Stand-in for the host: a Mapx whose keys match in any case (the keys keep the case they were put with).
package com.fenvoza.framework.collection;

public class CaseIgnoreMapx<K, V> extends Mapx<K, V> {
	private static final long serialVersionUID = 1L;

	private Object find(Object key) {
		if (key == null || super.containsKey(key)) {
			return key;
		}
		for (K k : keySet()) {
			if (k != null && k.toString().equalsIgnoreCase(key.toString())) {
				return k;
			}
		}
		return key;
	}

	@Override
	public V get(Object key) {
		return super.get(find(key));
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(find(key));
	}

	@SuppressWarnings("unchecked")
	@Override
	public V put(K key, V value) {
		return super.put((K) find(key), value);
	}

	@Override
	public void putAll(java.util.Map<? extends K, ? extends V> m) {
		m.forEach(this::put);
	}
}
