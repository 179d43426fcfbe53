// Stand-in for the host: finds which data (e.g. a catalog) a template tag refers to.
package com.fenvoza.contentcore;

import com.fenvoza.framework.template.AbstractTag;

public interface ITemplateDataReferenceIdentificator {
	String getID();

	TemplateDataReference identificate(AbstractTag tag, long siteID);

	String getDataName(TemplateDataReference tdr);

	String getTypeName(TemplateDataReference tdr);

	class TemplateDataReference {
		private final String dataID;
		private final String dataType;

		public TemplateDataReference(String identificatorID, String dataID, String dataType) {
			this.dataID = dataID;
			this.dataType = dataType;
		}

		public String getDataID() {
			return dataID;
		}

		public String getDataType() {
			return dataType;
		}
	}
}
