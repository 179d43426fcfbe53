// Stand-in for the host: the ZCResources table.
package com.fenvoza.schema;

import java.util.Date;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;

@Table("ZCResources")
public class ZCResources extends DAO<ZCResources> {
	@Column(type = 7, mandatory = true, pk = true)
	protected Long ID;

	@Column(type = 7)
	protected Long SiteID;

	@Column(type = 7)
	protected Long CatalogID;

	@Column(type = 1, length = 200)
	protected String Name;

	@Column(type = 1, length = 500)
	protected String Path;

	@Column(type = 1, length = 200)
	protected String FileName;

	@Column(type = 1, length = 20)
	protected String Suffix;

	@Column(type = 1, length = 20)
	protected String ResourceType;

	@Column(type = 1, length = 50)
	protected String FileSize;

	@Column(type = 10)
	protected String UsageLog;

	@Column(type = 1, length = 50)
	protected String AddUser;

	@Column(type = 12)
	protected Date AddTime;

	public long getID() {
		return ID == null ? 0 : ID;
	}

	public long getSiteID() {
		return SiteID == null ? 0 : SiteID;
	}

	public String getPath() {
		return Path;
	}

	public String getSuffix() {
		return Suffix;
	}

	public void setFileSize(String v) {
		FileSize = v;
	}
}
