// Stand-in for the host: the ZCCatalog table.
package com.fenvoza.schema;

import java.util.Date;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;

@Table("ZCCatalog")
public class ZCCatalog extends DAO<ZCCatalog> {
	@Column(type = 7, mandatory = true, pk = true)
	protected Long ID;

	@Column(type = 7)
	protected Long SiteID;

	@Column(type = 7)
	protected Long ParentID;

	@Column(type = 1, length = 100)
	protected String Name;

	@Column(type = 1, length = 100)
	protected String Alias;

	@Column(type = 1, length = 100)
	protected String InnerCode;

	@Column(type = 8)
	protected Integer TreeLevel;

	@Column(type = 1, length = 50)
	protected String ContentType;

	@Column(type = 1, length = 200)
	protected String Path;

	@Column(type = 10)
	protected String ConfigProps;

	@Column(type = 7)
	protected Long OrderFlag;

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

	public String getName() {
		return Name;
	}

	public String getInnerCode() {
		return InnerCode;
	}

	public String getConfigProps() {
		return ConfigProps;
	}

	public String getContentType() {
		return ContentType;
	}

	public String getPath() {
		return Path;
	}
}
