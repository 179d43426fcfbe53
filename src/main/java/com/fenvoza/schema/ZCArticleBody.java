/*
 * Maps the ZCArticleBody table: a mandatory Long primary key ID, page titles up to length 1500,
 * mandatory body text and a copy-image flag of length 2. getID reports an unset ID as 0, and the
 * String setter clears the ID for any value StringUtil.isNull accepts.
 */
package com.fenvoza.schema;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Indexes;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;
import com.fenvoza.framework.utility.StringUtil;

@Table("ZCArticleBody")
@Indexes("")
public class ZCArticleBody extends DAO<ZCArticleBody> {
	/**
	 * 正文ID
	 */
	@Column(type = 7, mandatory = true, pk = true)
	protected Long ID;

	/**
	 * 页标题
	 */
	@Column(type = 1, length = 1500)
	protected String PageTitles;

	/**
	 * 文章正文
	 */
	@Column(type = 10, mandatory = true)
	protected String BodyText;

	/**
	 * 拷贝图片标记
	 */
	@Column(type = 1, length = 2)
	protected String CopyImageFlag;

	/**
	 * 获取正文ID
	 */
	public long getID() {
		// An unset ID reads as 0, so callers cannot tell it from a stored 0.
		if (ID == null) {
			return 0L;
		} else {
			return ID;
		}
	}

	/**
	 * 设置正文ID
	 */
	public void setID(long iD) {
		ID = new Long(iD);
	}

	/**
	 * 设置正文ID
	 */
	public void setID(String iD) {
		if (StringUtil.isNull(iD)) {
			ID = null;
			return;
		} else {
			// A numeric string such as "12" gives 12; a non-numeric one such as "12a" throws
			// NumberFormatException.
			ID = new Long(iD);
		}
	}

	/**
	 * 获取页标题
	 */
	public String getPageTitles() {
		return PageTitles;
	}

	/**
	 * 设置页标题
	 */
	public void setPageTitles(String pageTitles) {
		PageTitles = pageTitles;
	}

	/**
	 * 获取文章正文
	 */
	public String getBodyText() {
		return BodyText;
	}

	/**
	 * 设置文章正文
	 */
	public void setBodyText(String bodyText) {
		BodyText = bodyText;
	}

	public String getCopyImageFlag() {
		return CopyImageFlag;
	}

	public void setCopyImageFlag(String copyImageFlag) {
		CopyImageFlag = copyImageFlag;
	}

}
