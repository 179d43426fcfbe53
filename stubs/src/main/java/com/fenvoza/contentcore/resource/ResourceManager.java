// Stand-in for the host: adds resource rows (path upload/<yyyyMM>/<ID>.<ext> in the site) to a transaction; no quota or type settings.
package com.fenvoza.contentcore.resource;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.utility.IOUtil;
import com.fenvoza.platform.util.NoUtil;
import com.fenvoza.schema.ZCResources;

public class ResourceManager {
	private final String userName;
	private final Transaction trans;

	public ResourceManager(String userName, Transaction trans) {
		this.userName = userName;
		this.trans = trans;
	}

	/**
	 * Null for a file type that is no resource type.
	 */
	public ZCResources add(String fileName, long size, long catalogID, long siteID) {
		int dot = fileName.lastIndexOf('.');
		String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
		String type = ResourceUtil.getResourceType(ext);
		if (type.isEmpty()) {
			return null;
		}
		ZCResources res = new ZCResources();
		res.setV("ID", NoUtil.getMaxID("ZCResourcesID"));
		res.setV("SiteID", siteID);
		res.setV("CatalogID", catalogID);
		res.setV("Name", fileName.substring(0, dot));
		res.setV("FileName", fileName);
		res.setV("Path", "upload/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/" + res.getID() + "." + ext);
		res.setV("Suffix", ext);
		res.setV("ResourceType", type);
		res.setFileSize(IOUtil.byteCountToDisplaySize(size));
		res.setV("AddUser", userName);
		res.setV("AddTime", new Date());
		trans.add(res, 1);
		return res;
	}
}
