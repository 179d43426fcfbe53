// Stand-in for the host: the ZCContent table.
package com.fenvoza.schema;

import java.util.Date;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;

@Table("ZCContent")
public class ZCContent extends DAO<ZCContent> {
	@Column(type = 7, mandatory = true, pk = true)
	protected Long ID;

	@Column(type = 7)
	protected Long SiteID;

	@Column(type = 7)
	protected Long CatalogID;

	@Column(type = 1)
	protected String CatalogInnerCode;

	@Column(type = 1)
	protected String TopCatalog;

	@Column(type = 1)
	protected String BranchInnerCode;

	@Column(type = 1)
	protected String ContentTypeID;

	@Column(type = 1)
	protected String Title;

	@Column(type = 1)
	protected String SubTitle;

	@Column(type = 1)
	protected String ShortTitle;

	@Column(type = 1)
	protected String TitleStyle;

	@Column(type = 1)
	protected String ShortTitleStyle;

	@Column(type = 1)
	protected String Author;

	@Column(type = 1)
	protected String Editor;

	@Column(type = 1)
	protected String Summary;

	@Column(type = 1)
	protected String LinkFlag;

	@Column(type = 8)
	protected Integer PlatformAttribute;

	@Column(type = 8)
	protected Integer Attribute;

	@Column(type = 1)
	protected String RedirectURL;

	@Column(type = 1)
	protected String StaticFileName;

	@Column(type = 7)
	protected Long Status;

	@Column(type = 7)
	protected Long TopFlag;

	@Column(type = 12)
	protected Date TopDate;

	@Column(type = 1)
	protected String TemplateFlag;

	@Column(type = 1)
	protected String Template;

	@Column(type = 7)
	protected Long OrderFlag;

	@Column(type = 1)
	protected String ReferName;

	@Column(type = 1)
	protected String ReferURL;

	@Column(type = 1)
	protected String Keyword;

	@Column(type = 1)
	protected String RelativeContent;

	@Column(type = 1)
	protected String RecommendBlock;

	@Column(type = 8)
	protected Integer CopyType;

	@Column(type = 7)
	protected Long CopyID;

	@Column(type = 7)
	protected Long HitCount;

	@Column(type = 7)
	protected Long StickTime;

	@Column(type = 1)
	protected String PublishFlag;

	@Column(type = 1)
	protected String Priority;

	@Column(type = 1)
	protected String IsLock;

	@Column(type = 1)
	protected String LockUser;

	@Column(type = 12)
	protected Date PublishDate;

	@Column(type = 12)
	protected Date DownlineDate;

	@Column(type = 12)
	protected Date ArchiveDate;

	@Column(type = 1)
	protected String LogoFile;

	@Column(type = 1)
	protected String Tag;

	@Column(type = 1)
	protected String Source;

	@Column(type = 1)
	protected String SourceURL;

	@Column(type = 8)
	protected Integer Weight;

	@Column(type = 1)
	protected String ClusterSource;

	@Column(type = 1)
	protected String ClusterTarget;

	@Column(type = 1)
	protected String ContributeFlag;

	@Column(type = 7)
	protected Long ContributeUID;

	@Column(type = 1)
	protected String ConfigProps;

	@Column(type = 1)
	protected String Prop1;

	@Column(type = 1)
	protected String Prop2;

	@Column(type = 1)
	protected String Prop3;

	@Column(type = 1)
	protected String Prop4;

	@Column(type = 1)
	protected String AddUser;

	@Column(type = 12)
	protected Date AddTime;

	@Column(type = 1)
	protected String ModifyUser;

	@Column(type = 12)
	protected Date ModifyTime;

	public long getID() {
		return ID == null ? 0 : ID;
	}

	public long getSiteID() {
		return SiteID == null ? 0 : SiteID;
	}

	public long getCatalogID() {
		return CatalogID == null ? 0 : CatalogID;
	}

	public String getContentTypeID() {
		return ContentTypeID;
	}

	public String getTitle() {
		return Title;
	}

	public String getLinkFlag() {
		return LinkFlag;
	}

	public int getCopyType() {
		return CopyType == null ? 0 : CopyType;
	}

	public long getCopyID() {
		return CopyID == null ? 0 : CopyID;
	}

	public Date getAddTime() {
		return AddTime;
	}

	public Date getModifyTime() {
		return ModifyTime;
	}

	public long getStatus() {
		return Status == null ? 0 : Status;
	}

	public void setID(long v) {
		ID = v;
	}

	public void setStatus(long v) {
		Status = v;
	}

	public void setModifyTime(Date v) {
		ModifyTime = v;
	}

	public void setModifyUser(String v) {
		ModifyUser = v;
	}

	public void setLogoFile(String v) {
		LogoFile = v;
	}
}
