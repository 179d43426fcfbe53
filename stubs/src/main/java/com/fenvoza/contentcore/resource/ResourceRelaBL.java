// Stand-in for the host: queues content-resource relation rows.
package com.fenvoza.contentcore.resource;

import com.fenvoza.framework.data.Transaction;
import com.fenvoza.schema.ZCResources;
import com.fenvoza.schema.ZCResourcesRela;

public class ResourceRelaBL {
	public static void addRelationship(long contentID, String contentType, ZCResources res, Transaction trans) {
		addRelationship(contentID, contentType, res.getID(), trans);
	}

	public static void addRelationship(long contentID, String contentType, long resourceID, Transaction trans) {
		ZCResourcesRela rela = new ZCResourcesRela();
		rela.setV("ContentID", contentID);
		rela.setV("ContentType", contentType);
		rela.setV("ResourceID", resourceID);
		trans.add(rela, 1);
	}
}
