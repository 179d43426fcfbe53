// Stand-in for the host: the ZCSite table.
package com.fenvoza.schema;

import java.util.Date;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;

@Table("ZCSite")
public class ZCSite extends DAO<ZCSite> {
	@Column(type = 7, mandatory = true, pk = true)
	protected Long ID;

	@Column(type = 1, length = 100)
	protected String Name;

	@Column(type = 1, length = 100)
	protected String Alias;

	@Column(type = 10)
	protected String ConfigProps;

	@Column(type = 1, length = 50)
	protected String AddUser;

	@Column(type = 12)
	protected Date AddTime;

	public String getName() {
		return Name;
	}

	public String getConfigProps() {
		return ConfigProps;
	}
}
