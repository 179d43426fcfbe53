/*
 * Creates an article through the API on behalf of the requesting user. It checks the user name,
 * body, title and target catalog, and rejects a title already used in that catalog. It then builds
 * a field map and inserts an ArticleContent in the current transaction. If the logo is a remote
 * file, it copies it into a catalog resource linked to the new article. Finally it runs the
 * BeforeContentSave extensions, commits, and on success runs AfterContentSave. Each validation
 * failure sets status 0 with a localized message and returns before anything is committed.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.ArticleContent;
import com.fenvoza.article.bl.ArticleBL;
import com.fenvoza.contentcore.bl.ContentBL;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.contentcore.resource.ResourceManager;
import com.fenvoza.contentcore.resource.ResourceRelaBL;
import com.fenvoza.contentcore.resource.ResourceUtil;
import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.contentcore.util.ContentCoreUtil;
import com.fenvoza.contentcore.util.ZImageUtil;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.utility.Errorx;
import com.fenvoza.framework.utility.IOUtil;
import com.fenvoza.framework.utility.LogUtil;
import com.fenvoza.framework.utility.NumberUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.platform.AbstractAPIMethod;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;
import com.fenvoza.schema.ZCCatalog;
import com.fenvoza.schema.ZCResources;
import com.fenvoza.schema.ZDUser;

import java.io.File;

/**
 * @Title: ArticleAddAPIMethod.java
 * @Package com.fenvoza.article.item
 * @Description: 新建文章API
 */
public class ArticleAddAPIMethod extends AbstractAPIMethod {

	/**
	 * Returned by getExtendItemID as the key under which this method is registered.
	 */
	public final static String ID = "addarticle";

	public ArticleAddAPIMethod() {
		this.addParam("author", "@{Article.Author}", 1, false);
		this.addParam("content", "@{Article.Content}", 1, false);
		this.addParam("title", "@{Article.Title}", 1, false);
		this.addParam("catalogid", "@{Article.ArticleTag.CatalogIDUsage}", 7, false);
		this.addParam("summary", "@{Article.Summary}", 1, true);
		this.addParam("source", "@{Article.Source}", 1, true);
		this.addParam("logofile", "@{Article.LogoFile}", 1, true);
	}

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.Provider.AddArticle}";
	}

	@SuppressWarnings("unchecked")
	public void execute(APIRequest request, APIResponse response) {
		Mapx<String, Object> params = request.getParameters();
		Mapx<String, Object> props = new Mapx<String, Object>();

		// The user comes from the request itself rather than from the parameter map, so a caller
		// cannot create articles under another name through params.
		String adduser = request.getUserName();
		if (StringUtil.isEmpty(adduser)) {
			response.setMessage(Lang.get("Contentcore.Catalog.LoseRequiredParams") + "：username");
			response.setStatus(0);
			return;
		}

		// 检测该用户是否存在
		ZDUser user = new ZDUser();
		user.setUserName(adduser);
		// fill() looks the user up by the name set above; false means no such user row exists.
		if (!user.fill()) {
			response.setMessage(Lang.get("Platform.HasNoUser"));
			response.setStatus(0);
			return;
		}

		String bodytext = params.getString("content");
		if (StringUtil.isEmpty(bodytext)) {
			response.setMessage(Lang.get("Article.CheckContentEmpty"));
			response.setStatus(0);
			return;
		}
		props.put("BodyText", bodytext);

		String title = params.getString("title");
		if (StringUtil.isEmpty(title)) {
			response.setMessage(Lang.get("Article.AddArticleProvider.ErrorMsg.Title"));
			response.setStatus(0);
			return;
		}
		props.put("Title", title);

		String catalogid = params.getString("catalogid");
		// The ID must parse as a long before the lookup; for example "12" passes, while "abc" or
		// an empty value is rejected here.
		if (!NumberUtil.isLong(catalogid)) {
			response.setMessage(Lang.get("Contentcore.CatalogIDWrong"));
			response.setStatus(0);
			return;
		}

		ZCCatalog catalog = CatalogUtil.getDAO(catalogid);
		if (ObjectUtil.empty(catalog)) {
			response.setMessage(Lang.get("Contentcore.CatalogIDWrong"));
			response.setStatus(0);
			return;
		}

		// Only catalogs whose content type is exactly "Article" accept this method's content.
		if (!"Article".equals(catalog.getContentType())) {
			response.setMessage(Lang.get("Contentcore.CatalogIDWrong") + "：the specified catalog's contenttype must be 'Article'.");
			response.setStatus(0);
			return;
		}

		// Counts existing content with this title in the same catalog and site; any match rejects
		// the request.
		int count = ContentBL.sameTitleCount(title, catalog.getID(), catalog.getSiteID(), 0L);
		if (count > 0) {
			response.setMessage(Lang.get("Content.TitleExists"));
			response.setStatus(0);
			return;
		}

		props.put("CatalogID", catalog.getID());
		props.put("CatalogInnerCode", catalog.getInnerCode());
		props.put("SiteID", catalog.getSiteID());
		// 设置状态
		String workflowid = PropertyUtil.getValue(catalog.getConfigProps(), "WorkflowID");
		// A catalog with a positive workflow ID starts the article at status 10, otherwise at
		// status 0. For example "5" gives 10, while a missing value or "0" gives 0.
		if (NumberUtil.isLong(workflowid) && Long.valueOf(workflowid) > 0L) {
			props.put("Status", 10);
		} else {
			props.put("Status", 0);
		}

		String summary = params.getString("summary");
		if (StringUtil.isNotEmpty(summary)) {
			props.put("Summary", summary);
		}
		String source = params.getString("source");
		if (StringUtil.isNotEmpty(source)) {
			props.put("Source", source);
		}
		String logofile = params.getString("logofile");
		if (StringUtil.isNotEmpty(logofile)) {
			props.put("LogoFile", logofile);
		}
		String author = params.getString("author");
		if (StringUtil.isNotEmpty(author)) {
			props.put("Author", author);
		}
		// Fixed defaults for every article created here; the API exposes no parameters for them.
		props.put("LinkFlag", "N");
		props.put("TopFlag", 0);
		props.put("TemplateFlag", 0);
		props.put("CopyImageFlag", "Y");

		ArticleContent content = new ArticleContent();
		content.setFields(props);
		content.setOperator(adduser);
		// This one transaction carries the insert, the resource records and the relationship, so
		// they all commit or fail together at the commit below.
		Transaction trans = Current.getTransaction();
		content.setTransaction(trans);
		// The returned ID links the logo resource to the article and is sent back in the response.
		long articleid = content.insert();

		// 处理资源
		if (StringUtil.isNotNull(logofile) && logofile.contains(":/") && ArticleBL.isRemoteFileAllowed(logofile)) {
			String fileName = logofile.substring(logofile.lastIndexOf("/") + 1);
			ResourceManager rm = new ResourceManager(adduser, trans);
			ZCResources resource = rm.add(fileName, 0L, catalog.getID(), catalog.getSiteID());
			// A null resource is reported as a file type error, and the method returns without
			// committing the inserted article.
			if (resource == null) {
				response.setStatus(0);
				response.setMessage(Lang.get("Article.UploadFileTyoeError") + ":" + fileName);
				return;
			}
			ResourceRelaBL.addRelationship(articleid, "Article", resource, trans);
			String path = ResourceUtil.getResourceAbsolutePath(resource);
			// A failed download only logs a warning; the thumbnail, file size and LogoFile steps
			// still run on the target path.
			if (!ContentCoreUtil.getRemoteFile(logofile, path)) {
				LogUtil.warn("Copy remote file failed:" + logofile);
			}
			ZImageUtil.saveThumbnail(path);
			resource.setFileSize(IOUtil.byteCountToDisplaySize(new File(path).length()));
			// Replaces the remote URL in LogoFile with the path of the local resource.
			content.setField("LogoFile", ResourceUtil.getResourceLogoFile(resource));
		}

		ExtendManager.invoke("com.fenvoza.contentcore.BeforeContentSave", new Object[] { Current.getTransaction(), content });
		// Extensions report problems through Errorx rather than by return value, so the error
		// state is checked before committing.
		if (Errorx.hasError()) {
			response.setStatus(0);
			response.setMessage(Errorx.getAllMessage());
			return;
		}

		// AfterContentSave and the success response with ArticleID happen only when the commit
		// succeeds.
		if (trans.commit()) {
			ExtendManager.invoke("com.fenvoza.contentcore.AfterContentSave", new Object[] { content });
			response.setStatus(1);
			response.setMessage(Lang.get("Common.ExecuteSuccess"));
			response.put("ArticleID", articleid);
		} else {
			response.setStatus(0);
			response.setMessage(Lang.get("Common.AddFailed"));
		}

	}

}
