// Stand-in for the host: a template's variable scope; expressions are reduced to dotted names walked through maps.
package com.fenvoza.framework.template;

import java.util.Map;

import com.fenvoza.framework.collection.Mapx;

public abstract class AbstractExecuteContext {
	protected Mapx<String, Object> variables = new Mapx<String, Object>();

	public void addDataVariable(String name, Object value) {
		variables.put(name, value);
	}

	public Object eval(String expr) {
		Object v = variables;
		for (String name : expr.split("\\.")) {
			if (!(v instanceof Map)) {
				return null;
			}
			Map<?, ?> map = (Map<?, ?>) v;
			v = map.get(name);
			if (v == null) {
				for (Map.Entry<?, ?> e : map.entrySet()) {
					if (name.equalsIgnoreCase(String.valueOf(e.getKey()))) {
						v = e.getValue();
					}
				}
			}
		}
		return v;
	}

	public Map<?, ?> evalMap(String expr) {
		Object v = eval(expr);
		return v instanceof Map ? (Map<?, ?>) v : null;
	}

	public long evalLong(String expr) {
		return Mapx.toLong(eval(expr));
	}
}
