// Stand-in for the host: the ZSDocQueryConfig table.
package com.fenvoza.schema;

import java.util.Date;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;

@Table("ZSDocQueryConfig")
public class ZSDocQueryConfig extends DAO<ZSDocQueryConfig> {
	@Column(type = 7, mandatory = true, pk = true)
	protected Long ID;

	@Column(type = 1, length = 100)
	protected String Name;

	@Column(type = 1, length = 50)
	protected String ContentType;

	@Column(type = 7)
	protected Long CatalogID;

	@Column(type = 1, length = 200)
	protected String Title;

	@Column(type = 7)
	protected Long ContentID;

	@Column(type = 8)
	protected Integer Position;

	@Column(type = 1, length = 500)
	protected String Memo;

	@Column(type = 1, length = 50)
	protected String AddUser;

	@Column(type = 12)
	protected Date AddTime;

	@Column(type = 1, length = 50)
	protected String ModifyUser;

	@Column(type = 12)
	protected Date ModifyTime;

	public long getID() {
		return ID == null ? 0 : ID;
	}

	public void setID(long v) {
		ID = v;
	}

	public void setAddTime(Date v) {
		AddTime = v;
	}

	public void setAddUser(String v) {
		AddUser = v;
	}

	public void setModifyTime(Date v) {
		ModifyTime = v;
	}

	public void setModifyUser(String v) {
		ModifyUser = v;
	}
}
