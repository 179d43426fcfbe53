/*
 * Serves an API call that returns one article's full record by numeric ID. execute validates the
 * id and reads the ZCContent row. It then loads the article through ArticleContentType to add body
 * text and page titles, and adds a localized status name. An invalid or unknown ID yields status 0
 * with a localized message.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.ArticleContentType;
import com.fenvoza.contentcore.IContent;
import com.fenvoza.contentcore.code.ContentStatus;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.i18n.LangUtil;
import com.fenvoza.framework.utility.NumberUtil;
import com.fenvoza.platform.AbstractAPIMethod;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;

/**
 * 根据文章ID获取文章详细信息
 */
public class ArticleInfoAPIMethod extends AbstractAPIMethod {
    public static final String ID = "articleinfo";

    public String getExtendItemID() {
        return ID;
    }

    public String getExtendItemName() {
        return "@{Article.Provider.ArticleInfo}";
    }

    public ArticleInfoAPIMethod() {
        addOutput("", "Mapx", 13, false, "@{Platform.API.KeyValue}");
        addOutput("Mapx", "bodytext", 10, false, "@{Article.ArticleContent}");
        addOutput("Mapx", "pagetitles", 1, true, "@{Article.PageTitle}");
        addOutput("Mapx", "statusname", 1, true, "@{Article.StatusCode}");
        addParam("id", "@{Article.ID}", 7, false);

    }

    public void execute(APIRequest request, APIResponse response) {
        Mapx<String, Object> params = request.getParameters();
        String id = params.getString("id");
        // Rejects any id that does not parse as a long before querying, e.g. abc or an empty
        // value.
        if (!NumberUtil.isLong(id)) {
            response.setStatus(0);
            response.setMessage(Lang.get("Common.InvalidID"));
            return;
        }
        Q qb = new Q("select a.* from ZCContent a where a.ID=?", id);
        DataTable dt = qb.executeDataTable();

        if (dt != null && dt.getRowCount() != 0) {
            // A case-ignoring map lets ID and Status be read whatever column casing the database
            // returns; only the first row is used.
            Mapx<String, Object> map = dt.get(0).toCaseIgnoreMapx();
            response.setStatus(1);
            // Body text and page titles are not in the ZCContent row, so the content is loaded
            // separately by the ID just read.
            IContent article = new ArticleContentType().loadContent(map.getLong("ID"));
            map.put("bodytext", article.getField("BodyText"));
            map.put("pagetitles", article.getField("PageTitles"));
            map.put("statusname", LangUtil.get(ContentStatus.getStatusName(map.getInt("Status"))));
            response.setMapx(map);
        } else {
            response.setStatus(0);
            response.setMessage(Lang.get("ContentCore.ContentNotFound"));
        }
    }

}
