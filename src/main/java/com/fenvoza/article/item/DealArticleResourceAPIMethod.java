/*
 * Creates an article from API parameters in a target catalog, or deletes one by title and catalog
 * when operate is "delete". Uploaded files are first checked against the configured resource
 * types. Then the request user and the catalog are checked, and a title already used in that
 * catalog is rejected. The article is inserted, and each uploaded file becomes a catalog resource
 * linked to it. A remote logo can be downloaded, and the BeforeContentSave and AfterContentSave
 * hooks run around the commit. All writes share Current.getTransaction(), so nothing is stored
 * unless the single commit at the end of a path succeeds.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.ArticleContent;
import com.fenvoza.article.bl.ArticleBL;
import com.fenvoza.contentcore.bl.ContentBL;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.contentcore.resource.ResourceBL;
import com.fenvoza.contentcore.resource.ResourceManager;
import com.fenvoza.contentcore.resource.ResourceRelaBL;
import com.fenvoza.contentcore.resource.ResourceUtil;
import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.contentcore.util.ContentCoreUtil;
import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.contentcore.util.ZImageUtil;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.orm.DAOSet;
import com.fenvoza.framework.thirdparty.commons.fileupload.FileItem;
import com.fenvoza.framework.utility.Errorx;
import com.fenvoza.framework.utility.IOUtil;
import com.fenvoza.framework.utility.LogUtil;
import com.fenvoza.framework.utility.NumberUtil;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.platform.AbstractAPIMethod;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;
import com.fenvoza.schema.ZCCatalog;
import com.fenvoza.schema.ZCContent;
import com.fenvoza.schema.ZCResources;
import com.fenvoza.schema.ZCResourcesRela;
import com.fenvoza.schema.ZDUser;

import java.io.File;
import java.util.List;

public class DealArticleResourceAPIMethod extends AbstractAPIMethod {
	/**
	 * Key under which this API method is registered as an extension item.
	 */
	public static final String ID = "dealarticleresource";

	/**
	 * 后台管理人员添加资源时，要把资源添加到指定的栏目
	 */
	public DealArticleResourceAPIMethod() {
		addParam("operate", "@{Article.Manipulate}", 1, true);
		addParam("adduser", "@{Article.AddUser}", 1, false);
		addParam("content", "@{Article.Content}", 1, false);
		addParam("title", "@{Article.Title}", 1, false);
		addParam("catalogid", "@{Article.ArticleTag.CatalogIDUsage}", 7, false);
		addParam("summary", "@{Article.Summary}", 1, true);
		addParam("source", "@{Article.Source}", 1, true);
		addParam("logofile", "@{Article.LogoFile}", 1, true);
	}

	@Override
	public String getExtendItemID() {
		return ID;
	}

	@Override
	public String getExtendItemName() {
		return "@{Article.DealUploadResoucesAddArticle}";
	}

	/**
	 * Adds messages to the shared Errorx error list and leaves it to the caller to check
	 * Errorx.hasError().
	 */
	private void verifyFileType(List<FileItem> fileItems) {
		if (fileItems == null) {
			Errorx.addError(Lang.get("Article.UploadFile.MissMsg"));
			return;
		}
		boolean flag = true;
		for (FileItem fileItem : fileItems) {
			// Takes the text after the last dot, lowercased, so "photo.JPG" gives "jpg"; a name
			// with no dot yields the whole lowercased name.
			String fileExt = fileItem.getName().substring(fileItem.getName().lastIndexOf(".") + 1).toLowerCase();
			if (StringUtil.isEmpty(ResourceUtil.getResourceType(fileExt))) {
				// The type-error header is added once, before the first bad name; every rejected
				// name follows it as its own message.
				if (flag) {
					Errorx.addError(Lang.get("Article.UploadFileTyoeError") + ":");
					flag = false;
				}
				Errorx.addError(fileItem.getName());
			}
		}
	}

	@Override
	public void execute(APIRequest request, APIResponse response) {
		Mapx<String, Object> params = request.getParameters();
		Boolean hasFile = params.getBoolean("hasFile");
		/**
		 * 先验证所有文件的格式是否是资源库已经配置的资源类型，如果有一个格式不对，则所有的资源都不保存到栏目
		 */
		List<FileItem> fileItems;
		if (hasFile) {
			fileItems = (List<FileItem>) params.get("fileItems");
			verifyFileType(fileItems);
		}
		// Any error collected so far, including those from verifyFileType, aborts the request
		// before anything is written.
		if (Errorx.hasError()) {
			response.setMessage(Errorx.getAllMessage());
			response.setStatus(0);
			return;
		}
		String title = params.getString("title");
		String catalogID = params.getString("catalogid");
		String bodytext = params.getString("content");
		String logofile = params.getString("logofile");
		String adduser = params.getString("adduser");
		// Stays 0 until insert returns the new content ID, which the resource relations below
		// need.
		long contentID = 0;
		if (StringUtil.isEmpty(adduser)) {
			response.setMessage(Lang.get("Contentcore.Catalog.LoseRequiredParams") + "：adduser");
			response.setStatus(0);
			return;
		}
		ZDUser user = new ZDUser();
		user.setUserName(adduser);
		// fill loads the user by the user name set above; false means no such user, and the
		// request stops here.
		if (!user.fill()) {
			response.setMessage(Lang.get("Platform.HasNoUser"));
			response.setStatus(0);
			return;
		}
		String operate = params.getString("operate");
		// The delete branch runs after the user check but before the catalog lookup, so it matches
		// on the raw catalogid string.
		if ("delete".equals(operate)) {// 根据title和CatalogID删除文章
			DAOSet<ZCContent> dao = new ZCContent().query(new Q().eq("Title", title).and().eq("CatalogID", catalogID));
			if (dao != null && dao.size() > 0) {
				// Only the first matching article is deleted, even if several share the title in
				// that catalog.
				ZCContent delContent = dao.get(0);
				ArticleContent articleContent = new ArticleContent();
				articleContent.loadWithDAO(delContent, null);
				articleContent.setTransaction(Current.getTransaction());
				articleContent.delete();
				// The resource links are removed by this article's ID and content type, in the
				// same transaction as the delete.
				DAOSet<ZCResourcesRela> delRelaDao = new ZCResourcesRela().query(new Q().where().eq("ContentID", delContent.getID()).and().eq("ContentType", delContent.getContentTypeID()));
				Current.getTransaction().delete(delRelaDao);
			}
			// Commits even when no article matched, so a missing title still reports success if
			// the commit passes.
			if (Current.getTransaction().commit()) {
				response.setStatus(1);
				response.setMessage(Lang.get("Common.ExecuteSuccess"));
			} else {
				response.setStatus(0);
				response.setMessage(Lang.get("Common.AddFailed"));
			}
			return;
		}
		
		ZCCatalog catalog = CatalogUtil.getDAO(catalogID);
		if (catalog == null) {
			response.setMessage(Lang.get("Contentcore.CatalogIDWrong"));
			response.setStatus(0);
			return;
		}
		ArticleContent articleContent = new ArticleContent();
		/**
		 * 判断同一栏目下是否有相同标题的文章
		 */
		int count = ContentBL.sameTitleCount(title, catalog.getID(), catalog.getSiteID(), 0);
		// The last argument 0 is passed as-is to the title check; any existing count makes the
		// request fail with no changes.
		if (count > 0) {
			// 该栏目已存在相同标题的文档
			response.setMessage(Lang.get("Content.TitleExists"));
			response.setStatus(0);
			return;
		}
		Mapx<String, Object> props = new Mapx<String, Object>();
		props.put("Title", title);
		props.put("BodyText", bodytext);
		props.put("CatalogID", catalog.getID());
		props.put("CatalogInnerCode", catalog.getInnerCode());
		props.put("SiteID", catalog.getSiteID());
		String workflowid = PropertyUtil.getValue(catalog.getConfigProps(), "WorkflowID");
		// A catalog WorkflowID such as "3" gives Status 10; an empty, non-numeric or zero value
		// gives Status 0.
		if (NumberUtil.isLong(workflowid) && Long.valueOf(workflowid) > 0) {
			props.put("Status", 10);
		} else
			props.put("Status", 0);
		String summary = params.getString("summary");
		if (StringUtil.isNotEmpty(summary))
			props.put("Summary", summary);
		String source = params.getString("source");
		if (StringUtil.isNotEmpty(source))
			props.put("Source", source);
		if (StringUtil.isNotEmpty(logofile))
			props.put("LogoFile", logofile);
		props.put("LinkFlag", "N");
		props.put("TopFlag", 0);
		props.put("TemplateFlag", 0);
		props.put("CopyImageFlag", "Y");// 是否复制文章中的外链图片到本地
		articleContent.setFields(props);
		articleContent.setOperator(adduser);
		articleContent.setTransaction(Current.getTransaction());
		// The insert joins the shared transaction, and its returned ID is used for every resource
		// relation below.
		contentID = articleContent.insert();
		int succSize = 0;
		/**
		 * 有附件才执行以下操作
		 */
		if (hasFile) {
			ResourceManager rm = new ResourceManager(adduser, Current.getTransaction());
			fileItems = (List<FileItem>) params.get("fileItems");
			String resourcePath = "";
			DAOSet<ZCResources> set = new DAOSet<ZCResources>();
			for (FileItem fileItem : fileItems) {
				// A null result skips the file, and it is then not counted in succSize.
				ZCResources r = rm.add(fileItem.getName(), fileItem.getSize(), catalog.getID(), catalog.getSiteID());
				if (r != null) {
					set.add(r);// 存放在栏目库里的资源集合
					ResourceBL.addResourceFile(fileItem, r);// 保存资源文件
					ResourceRelaBL.addRelationship(contentID, "Article", r.getID(), Current.getTransaction());
					// A part sent under the field name "logofile" becomes the article logo rather
					// than an image in the body.
					if ("logofile".equals(fileItem.getFieldName())) {
						articleContent.setField("LogoFile", r.getPath());
					} else {
						ZImageUtil.saveThumbnail(r.getPath());
						String imgPath = "{ContextPath}preview/" + SiteUtil.getPath(catalog.getSiteID()) + "/" + r.getPath();
						// Each non-logo upload adds a linked preview image tag, built in upload
						// order, with {ContextPath} left in the text.
						resourcePath += "<a href=" + imgPath + " target='_blank'><img src=" + imgPath + " alt=''></a>";
					}
				}
			}
			succSize = set.size();
			if (StringUtil.isNotEmpty(resourcePath)) {
				// The collected image tags are placed before the existing body text.
				articleContent.setArticleBody(resourcePath + articleContent.getArticleBody());
			}
		}
		// Only a value containing ":/" that ArticleBL allows is treated as a remote address to
		// download.
		if (StringUtil.isNotNull(logofile) && logofile.contains(":/") && ArticleBL.isRemoteFileAllowed(logofile)) {// logofile含有冒号一定是链接地址
			// Keeps the text after the last slash, so an address ending in /img/logo.png gives
			// logo.png.
			String fileName = logofile.substring(logofile.lastIndexOf("/") + 1);// 获取文件名称
			ResourceManager rm = new ResourceManager(adduser, Current.getTransaction());
			// Size 0 is passed because the file is not downloaded yet; the real size is set after
			// the download.
			ZCResources resource = rm.add(fileName, 0, catalog.getID(), catalog.getSiteID());
			if (resource == null) {
				response.setStatus(0);
				response.setMessage(Lang.get("Article.UploadFileTyoeError") + ":" + fileName);
				// Returns without committing the shared transaction.
				return;
			}
			ResourceRelaBL.addRelationship(contentID, "Article", resource, Current.getTransaction());
			String path = ResourceUtil.getResourceAbsolutePath(resource);
			// A failed download is only logged, and processing continues with the thumbnail and
			// logo field.
			if (!ContentCoreUtil.getRemoteFile(logofile, path))// 拉取远程文件
				LogUtil.warn("Copy remote file failed:" + logofile);
			ZImageUtil.saveThumbnail(path);
			resource.setFileSize(IOUtil.byteCountToDisplaySize(new File(path).length()));
			articleContent.setField("LogoFile", ResourceUtil.getResourceLogoFile(resource));
		}
		// Extensions can add Errorx messages here, and any such message stops the request before
		// commit.
		ExtendManager.invoke("com.fenvoza.contentcore.BeforeContentSave", new Object[] { Current.getTransaction(), articleContent });
		if (Errorx.hasError()) {
			response.setStatus(0);
			response.setMessage(Errorx.getAllMessage());
			return;
		}
		// Reads as (hasFile and no resource saved) or a failed commit; when the first part is
		// true, commit is never attempted.
		if (hasFile && succSize <= 0 || !Current.getTransaction().commit()) {
			response.setStatus(0);
			response.setMessage(Lang.get("Common.AddFailed"));
		} else {
			// The after-save hook runs only once the commit has succeeded.
			ExtendManager.invoke("com.fenvoza.contentcore.AfterContentSave", new Object[] { articleContent });
			response.setStatus(1);
			response.setMessage(Lang.get("Common.ExecuteSuccess"));
		}
	}
}
