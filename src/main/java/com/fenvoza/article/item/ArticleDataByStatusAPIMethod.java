/*
 * Serves an API call that returns one page of articles filtered by workflow status, with optional
 * catalog, user and ID-cursor conditions. execute passes the request parameters to getArticleData.
 * That method builds one SQL query by appending conditions in turn, runs it paged, post-processes
 * each row, and can also merge extension data. execute then hands the table to the response
 * together with the columns parameter. The constructor only declares the output columns and the
 * accepted parameters.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.bl.ArticleBL;
import com.fenvoza.contentcore.code.ContentStatus;
import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.contentextend.bl.ContentExtendBL;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.i18n.LangUtil;
import com.fenvoza.framework.utility.NumberUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.platform.AbstractAPIMethod;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;

/**
 * 根据状态获取文章
 */
public class ArticleDataByStatusAPIMethod extends AbstractAPIMethod {
    /**
     * Extension identifier returned by getExtendItemID.
     */
    public static final String ID = "userarticledata";

    public String getExtendItemID() {
        return ID;
    }

    public String getExtendItemName() {
        return "@{Article.Provider.UserArticleData}";
    }

    /**
     * Declares the response schema: a root DataTable output whose child entries name the columns
     * of each row, followed by the request parameters. getArticleData reads its values straight
     * from the parameter map and does not consult these declarations.
     */
    public ArticleDataByStatusAPIMethod() {
        addOutput("", "DataTable", 13, false, "@{Platform.API.DataTable}");
        addOutput("DataTable", "ID", 7, false, "@{Article.ID}");
        addOutput("DataTable", "SiteID", 7, false, "@{Article.BelongsSiteID}");
        addOutput("DataTable", "CatalogID", 7, false, "@{Article.Catalog}");
        addOutput("DataTable", "CatalogInnerCode", 1, false, "@{Contentcore.CatalogTag.InnerCodeUsage}");
        addOutput("DataTable", "TopCatalog", 1, false, "@{Article.CatalogLevel1InnerCode}");
        addOutput("DataTable", "BranchInnerCode", 1, true, "@{Platform.API.BranchInnerCode}");
        addOutput("DataTable", "ContentTypeID", 1, true, "@{Contentcore.ContentTag.ContentTypeUsage}");
        addOutput("DataTable", "Title", 1, false, "@{Article.Title}");
        addOutput("DataTable", "SubTitle", 1, true, "@{Article.SubTitle}");
        addOutput("DataTable", "ShortTitle", 1, true, "@{Article.ShortTitle}");
        addOutput("DataTable", "TitleStyle", 1, true, "@{Article.TitleStyle}");
        addOutput("DataTable", "ShortTitleStyle", 1, true, "@{Article.ShortTitleStyle}");
        addOutput("DataTable", "Author", 1, true, "@{Contentcore.Template.ArticleAuthor}");
        addOutput("DataTable", "Editor", 1, true, "@{Article.Editor}");
        addOutput("DataTable", "Summary", 1, true, "@{Article.Summary}");
        addOutput("DataTable", "LinkFlag", 1, false, "@{Article.LinkFlag}");
        addOutput("DataTable", "PlatformAttribute", 8, true, "@{Article.PlatformAttribute}");
        addOutput("DataTable", "Attribute", 8, true, "@{Contentcore.Content.Attribute}");
        addOutput("DataTable", "RedirectURL", 1, true, "@{Article.RedirectURL}");
        addOutput("DataTable", "StaticFileName", 1, true, "@{Article.CustomFileName}");
        addOutput("DataTable", "Status", 7, true, "@{Article.StatusCode}");
        addOutput("DataTable", "TopFlag", 7, false, "@{Article.TopFlag}");
        addOutput("DataTable", "TopDate", 12, true, "@{Contentcore.TopExpirationDate}");
        addOutput("DataTable", "TemplateFlag", 1, false, "@{Article.SingleTemplateFlag}");
        addOutput("DataTable", "Template", 1, true, "@{Article.SingleTemplate}");
        addOutput("DataTable", "OrderFlag", 7, false, "@{Contentcore.OrderFlag}");
        addOutput("DataTable", "ReferName", 1, true, "@{Article.ReferenceOrRedirectFrom}");
        addOutput("DataTable", "ReferURL", 1, true, "@{Article.ReferenceOrReprintedURL}");
        addOutput("DataTable", "Keyword", 1, true, "@{Article.Keyword}");
        addOutput("DataTable", "RelativeContent", 1, true, "@{Contentcore.RelaContent}");
        addOutput("DataTable", "RecommendBlock", 1, true, "@{Article.RecommendToBlock}");
        addOutput("DataTable", "CopyType", 8, true, "@{Contentcore.CopyType}");
        addOutput("DataTable", "CopyID", 7, true, "@{Article.LinkSourceID}");
        addOutput("DataTable", "HitCount", 7, false, "@{Contentcore.Block.HitCount}");
        addOutput("DataTable", "StickTime", 7, false, "@{Article.AvgStayTime}");
        addOutput("DataTable", "PublishFlag", 1, false, "@{Article.IsOpen}");
        addOutput("DataTable", "Priority", 1, true, "@{Article.Sensitivity}");
        addOutput("DataTable", "IsLock", 1, true, "@{Article.IsLock}");
        addOutput("DataTable", "LockUser", 1, true, "@{Contentcore.LockUser}");
        addOutput("DataTable", "PublishDate", 12, true, "@{Article.LaunchTime}");
        addOutput("DataTable", "DownlineDate", 12, true, "@{Contentcore.OfflineDate}");
        addOutput("DataTable", "ArchiveDate", 12, true, "@{Article.ArchiveTime}");
        addOutput("DataTable", "LogoFile", 1, true, "@{Article.GuideDiagram}");
        addOutput("DataTable", "Tag", 1, true, "@{Article.Tag}");
        addOutput("DataTable", "Source", 1, true, "@{Article.Editor.Source}");
        addOutput("DataTable", "SourceURL", 1, true, "@{Article.SourceLink}");
        addOutput("DataTable", "Weight", 8, true, "@{Contentcore.Weight}");
        addOutput("DataTable", "ClusterSource", 1, true, "@{Article.SiteGroupSourceOrDBGatherFlag}");
        addOutput("DataTable", "ClusterTarget", 1, true, "@{Article.SiteGroupDistributionTarget}");
        addOutput("DataTable", "ContributeFlag", 1, true, "@{Article.IsContribute}");
        addOutput("DataTable", "ContributeUID", 7, true, "@{Article.ContributeMemberID}");
        addOutput("DataTable", "ConfigProps", 1, true, "@{Article.ExtendConfig}");
        addOutput("DataTable", "Prop1", 1, true, "@{Platform.API.Prop}");
        addOutput("DataTable", "Prop2", 1, true, "@{Platform.API.Prop}");
        addOutput("DataTable", "Prop3", 1, true, "@{Platform.API.Prop}");
        addOutput("DataTable", "Prop4", 1, true, "@{Platform.API.Prop}");
        addOutput("DataTable", "AddUser", 1, false, "@{Article.AddUser}");
        addOutput("DataTable", "AddTime", 12, false, "@{Common.AddTime}");
        addOutput("DataTable", "ModifyUser", 1, true, "@{Platform.ModifyUser}");
        addOutput("DataTable", "ModifyTime", 12, true, "@{Contentcore.LastModifyTime}");
        // CatalogName is not a ZCContent column; it comes from the alias on the catalog join in
        // getArticleData.
        addOutput("DataTable", "CatalogName", 1, false, "@{Article.ArticleTag.CatalogUsage}");

        addParam("columns", "@{Platform.FieldList}", 1, true);
        addParam("username", "@{Common.UserName}", 1, true);
        addParam("pageindex", "@{Article.PageIndex}", 7, true);
        addParam("page", "@{Article.Page}", 7, true);
        addParam("loadextend", "@{Article.ArticleTag.LoadExtendUsage}", 1, true);
        addParam("statuscode", "@{Article.StatusCode}", 1, true);
        addParam("catalogname", "@{Contentextend.CustomContentTag.CatalogNameUsage}", 1, true);
        addParam("siteid", "@{Contentcore.SiteID}", 7, true);
        addParam("temporaryid", "@{Article.TemporaryID}", 1, true);
        addParam("flag", "@{Article.Flag}", 1, true);
    }

    @Override
    public void execute(APIRequest request, APIResponse response) {
        Mapx<String, Object> params = request.getParameters();
        DataTable dt = getArticleData(params);
        // Status 1 is set without any check, so an empty page still reports success.
        response.setStatus(1);
        response.setDataTable(params.getString("columns"), dt);
    }

    /**
     * 方法执行主体
     */
    public DataTable getArticleData(Mapx<String, ?> params) {
        // Parameters are read from the map by exact key. The page size comes from pageSize and the
        // page number from page, with defaults of 20 and 0 when blank, so a request with neither
        // gets the first page of 20 rows.
        String username = params.getString("username");
        // 每页显示文章数量
        int pageSize = StringUtil.isNull(params.getString("pageSize")) ? 20 : params.getInt("pageSize");
        // 指定页
        int pageIndex = StringUtil.isNull(params.getString("page")) ? 0 : params.getInt("page");
        // 是否返回扩展数据
        boolean loadextend = "true".equalsIgnoreCase(params.getString("loadextend"));
        // Binds Article to the content type placeholder and joins the catalog table to get its
        // name. Every later condition is appended with and, so this base where clause must stay
        // first.
        Q q = new Q(
                "select a.*, c.Name as CatalogName from ZCContent a,ZCCatalog c where a.ContentTypeID=? and a.CatalogID =c.ID",
                "Article");
        String statuscode = params.getString("statuscode");

        // Maps statuscode to stored status values: an empty or unrecognised code becomes 30,
        // rejected 60, draft 0, workflow 10 and topublish 20, while audited matches 20 or 30. For
        // example, statuscode=audited appends and (a.Status=20 or a.Status=30). The match is
        // case-sensitive, so Draft falls through to 30.
        if (StringUtil.isEmpty(statuscode)) {
            q.append(" and a.Status=?", 30);
        } else if (statuscode.equals("rejected")) {
            q.append(" and a.Status=?", 60);
        } else if (statuscode.equals("draft")) {
            q.append(" and a.Status=?", 0);
        } else if (statuscode.equals("workflow")) {
            q.append(" and a.Status=?", 10);
        } else if (statuscode.equals("audited")) {
            q.append(" and (a.Status=? or a.Status=?)", 20, 30);
        } else if (statuscode.equals("topublish")) {
            q.append(" and a.Status=?", 20);
        } else {
            q.append(" and a.Status=?", 30);
        }

        // 按栏目ID
        if (NumberUtil.isLong(params.getString("catalogid"))) {
            q.append(" and a.CatalogID=?", params.getLong("catalogid"));
        }

        // Needs both a catalog name and a numeric site ID, and resolves the name to an ID within
        // that site. When catalogid is also given, both CatalogID conditions must hold, so two
        // different catalogs return no rows.
        if (StringUtil.isNotEmpty(params.getString("catalogname")) && NumberUtil.isLong(params.getString("siteid"))) {
            q.append(" and a.CatalogID=?",
                    CatalogUtil.getIDByName(params.getLong("siteid"), params.getString("catalogname")));
        }

        // Cursor-style paging around a known article ID: flag new keeps IDs above temporaryid,
        // history keeps IDs below it, and any other flag adds no condition. The ID is bound as the
        // string read from the map.
        if (StringUtil.isNotEmpty(params.getString("temporaryid"))) {

            if ("new".equals(params.getString("flag"))) {
                q.append(" and a.ID >?", params.getString("temporaryid"));
            } else if ("history".equals(params.getString("flag"))) {
                q.append(" and a.ID <?", params.getString("temporaryid"));
            }

        }

        // 根据用户名过滤文章
        if (StringUtil.isNotEmpty(username)) {
            q.append(" and a.AddUser=?", username);
        }

        // Resets the page size to 20 when ObjectUtil.empty reports it empty, covering values the
        // blank check above let through.
        if (ObjectUtil.empty(pageSize)) {
            pageSize = 20;
        }

        // The sort is appended after all conditions because nothing may follow order by; rows come
        // highest OrderFlag first.
        q.append(" order by a.Orderflag desc");

        DataTable dt = q.executePagedDataTable(pageSize, pageIndex);

        // StatusName is inserted only when rows exist. Each row is first overwritten with the map
        // returned by ArticleBL.dealCopyArticle, and Status is then read from the filled row to
        // produce a localized label.
        if (dt != null && dt.getRowCount() > 0) {
            dt.insertColumn("StatusName");
            for (DataRow dr : dt) {
                dr.fill(ArticleBL.dealCopyArticle(dr.toMapx(), true));
                dr.set("StatusName", LangUtil.get(ContentStatus.getStatusName(dr.getInt("Status"))));
            }
        }

        // Extension data is merged last, after copy handling and status names, when loadextend
        // equals true in any letter case.
        if (loadextend) {
            ContentExtendBL.dealContentExtendData(dt);
        }

        return dt;
    }
}
