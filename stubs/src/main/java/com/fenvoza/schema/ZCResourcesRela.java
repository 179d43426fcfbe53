// Stand-in for the host: the ZCResourcesRela table.
package com.fenvoza.schema;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;

@Table("ZCResourcesRela")
public class ZCResourcesRela extends DAO<ZCResourcesRela> {
	@Column(type = 7, mandatory = true, pk = true)
	protected Long ContentID;

	@Column(type = 1, mandatory = true, pk = true, length = 50)
	protected String ContentType;

	@Column(type = 7, mandatory = true, pk = true)
	protected Long ResourceID;
}
