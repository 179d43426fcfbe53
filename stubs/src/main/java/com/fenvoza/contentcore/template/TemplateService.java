// Stand-in for the host: only the registry of template data reference identificators.
package com.fenvoza.contentcore.template;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.fenvoza.contentcore.ITemplateDataReferenceIdentificator;

public class TemplateService {
	private static final Map<String, ITemplateDataReferenceIdentificator> identificators = new ConcurrentHashMap<String, ITemplateDataReferenceIdentificator>();

	public static void registerDataReferenceIdentificator(ITemplateDataReferenceIdentificator identificator) {
		identificators.put(identificator.getID(), identificator);
	}

	public static void removeDataReferenceIdentificator(String id) {
		identificators.remove(id);
	}

	public static ITemplateDataReferenceIdentificator getDataReferenceIdentificator(String id) {
		return identificators.get(id);
	}
}
