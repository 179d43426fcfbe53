// Stand-in for the host: what every content type shares (its ZCContent row and its type's extend row); no workflow, publishing or custom fields.
package com.fenvoza.contentcore;

import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.contentcore.util.ContentMaxNo;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.User;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.orm.DAO;
import com.fenvoza.schema.ZCCatalog;
import com.fenvoza.schema.ZCContent;

import java.util.Date;
import java.util.Map;

public abstract class AbstractContent<E extends DAO<E>> implements IContent {
	protected String contentTypeID;
	protected ZCContent content = new ZCContent();
	protected E extend;
	protected Transaction tran;
	protected String operator;
	protected Mapx<String, Object> properties = new Mapx<String, Object>();

	protected AbstractContent(String contentTypeID, E extend) {
		this.contentTypeID = contentTypeID;
		this.extend = extend;
	}

	public void setFields(Map<String, ?> fields) {
		for (Map.Entry<String, ?> e : fields.entrySet()) {
			setField(e.getKey(), e.getValue());
		}
	}

	/**
	 * A column of both rows (ID) goes to both; a name of neither row becomes a property.
	 */
	public void setField(String name, Object value) {
		boolean found = has(content, name);
		if (found) {
			content.setV(name, value);
		}
		if (has(extend, name)) {
			extend.setV(name, value);
			found = true;
		}
		if (!found) {
			properties.put(name, value);
		}
	}

	public Object getField(String name) {
		if (has(content, name)) {
			return content.getV(name);
		}
		return has(extend, name) ? extend.getV(name) : properties.get(name);
	}

	private static boolean has(DAO<?> dao, String name) {
		if (dao != null) {
			for (String c : dao.columnNames()) {
				if (c.equalsIgnoreCase(name)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setOperator(String userName) {
		operator = userName;
	}

	public void setTransaction(Transaction tran) {
		this.tran = tran;
	}

	protected Transaction getTransaction() {
		if (tran == null) {
			tran = Current.getTransaction();
		}
		return tran;
	}

	/**
	 * Queues the inserts of the live row objects, so changes made before the commit are saved too.
	 */
	public long insert() {
		if (getID() == 0) {
			content.setV("ID", ContentMaxNo.getMaxID());
		}
		if (getSiteID() == 0) {
			ZCCatalog catalog = CatalogUtil.getDAO(getCatalogID());
			if (catalog != null) {
				content.setV("SiteID", catalog.getSiteID());
				content.setV("CatalogInnerCode", catalog.getInnerCode());
			}
		}
		if (content.getV("Status") == null) {
			content.setV("Status", 0);
		}
		if (content.getV("OrderFlag") == null) {
			content.setV("OrderFlag", getID());
		}
		content.setV("ContentTypeID", contentTypeID);
		content.setV("AddUser", operator == null ? User.getUserName() : operator);
		content.setV("AddTime", new Date());
		getTransaction().add(content, 1);
		if (extend != null) {
			extend.setV("ID", getID());
			getTransaction().add(extend, 1);
		}
		return getID();
	}

	/**
	 * Queues the deletion of both rows, each with a backup (memo "Delete") for the recycle bin.
	 */
	public void delete() {
		getTransaction().add(content, 5);
		if (extend != null) {
			getTransaction().add(extend, 5);
		}
	}

	/**
	 * Takes the given content row; a null extend row is read from the database.
	 */
	public void loadWithDAO(ZCContent row, E ext) {
		content = row;
		if (ext != null) {
			extend = ext;
		} else if (extend != null) {
			extend.setV("ID", getID());
			extend.fill();
		}
	}

	public long getID() {
		return content.getID();
	}

	public long getSiteID() {
		return content.getSiteID();
	}

	public long getCatalogID() {
		return content.getCatalogID();
	}

	public String getLogoFile() {
		return (String) content.getV("LogoFile");
	}

	public String getContentTypeID() {
		return contentTypeID;
	}

	public ZCContent getContentDAO() {
		return content;
	}

	public E getExtendDAO() {
		return extend;
	}

	public Mapx<String, Object> getProperties() {
		return properties;
	}
}
