// Stand-in for the host: the ZDUser table.
package com.fenvoza.schema;

import java.util.Date;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;

@Table("ZDUser")
public class ZDUser extends DAO<ZDUser> {
	@Column(type = 1, mandatory = true, pk = true, length = 50)
	protected String UserName;

	@Column(type = 1, length = 100)
	protected String RealName;

	@Column(type = 1, length = 2)
	protected String Status;

	@Column(type = 12)
	protected Date AddTime;

	public void setUserName(String v) {
		UserName = v;
	}
}
