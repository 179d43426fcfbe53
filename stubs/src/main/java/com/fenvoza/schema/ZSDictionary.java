// Stand-in for the host: the ZSDictionary table.
package com.fenvoza.schema;

import java.util.Date;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;

@Table("ZSDictionary")
public class ZSDictionary extends DAO<ZSDictionary> {
	@Column(type = 7, mandatory = true, pk = true)
	protected Long ID;

	@Column(type = 1, length = 200)
	protected String RootWord;

	@Column(type = 1, length = 2)
	protected String Type;

	@Column(type = 1, length = 2)
	protected String Status;

	@Column(type = 1, length = 50)
	protected String AddUser;

	@Column(type = 12)
	protected Date AddTime;

	@Column(type = 1, length = 50)
	protected String ModifyUser;

	@Column(type = 12)
	protected Date ModifyTime;

	public void setID(long v) {
		ID = v;
	}

	public void setType(String v) {
		Type = v;
	}

	public void setStatus(String v) {
		Status = v;
	}

	public void setRootWord(String v) {
		RootWord = v;
	}

	public void setAddTime(Date v) {
		AddTime = v;
	}

	public void setAddUser(String v) {
		AddUser = v;
	}
}
