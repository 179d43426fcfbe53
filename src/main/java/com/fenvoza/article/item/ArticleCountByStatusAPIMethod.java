/*
 * Counts articles matching a status filter and returns the number as "count". The filter can be
 * narrowed to one adding user and to IDs above or below a marker ID. The query joins
 * ZCArticleBody, so only articles that have a body row are counted. The response status is always
 * 1.
 */
package com.fenvoza.article.item;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DBUtil;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.platform.AbstractAPIMethod;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;

/**
 * @Title: ArticleCountByStatusAPIMethod.java
 * @Package com.fenvoza.article.item
 * @Description: 查询用户的稿件数
 */
public class ArticleCountByStatusAPIMethod extends AbstractAPIMethod {

	public final static String ID = "userarticlecount";

	public ArticleCountByStatusAPIMethod() {
		this.addParam("username", "@{Common.UserName}", 1, true);
		this.addParam("statuscode", "@{Article.StatusCode}", 1, true);
		this.addParam("temporaryid", "@{Article.TemporaryID}", 1, true);
		this.addParam("flag", "@{Article.Flag}", 1, true);
	}

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.Provider.UserArticleCount}";
	}

	@SuppressWarnings("unchecked")
	public void execute(APIRequest request, APIResponse response) {
		Mapx<String, Object> params = request.getParameters();
		String username = params.getString("username");
		// The inner join on ZCArticleBody excludes articles without a body row from the count.
		Q q = new Q("select a.*, b.BodyText,b.PageTitles from ZCContent a, ZCArticleBody b where a.ID=b.ID and a.ContentTypeID=?", new Object[] { "Article" });

		String statuscode = params.getString("statuscode");

		// Status codes map to stored values: empty or unrecognized gives 30, "rejected" 60,
		// "draft" 0, "workflow" 10 and "topublish" 20. "audited" matches both 20 and 30.
		if (StringUtil.isEmpty(statuscode)) {
			q.append(" and a.Status=?", new Object[] { 30 });
		} else if (statuscode.equals("rejected")) {
			q.append(" and a.Status=?", new Object[] { 60 });
		} else if (statuscode.equals("draft")) {
			q.append(" and a.Status=?", new Object[] { 0 });
		} else if (statuscode.equals("workflow")) {
			q.append(" and a.Status=?", new Object[] { 10 });
		} else if (statuscode.equals("audited")) {
			q.append(" and (a.Status=? or a.Status=?)", new Object[] { 20, 30 });
		} else if (statuscode.equals("topublish")) {
			q.append(" and a.Status=?", new Object[] { 20 });
		} else {
			q.append(" and a.Status=?", new Object[] { 30 });
		}

		// The marker ID is applied only when flag is "new" (IDs greater than it) or "history" (IDs
		// less than it); any other flag ignores it.
		if (StringUtil.isNotEmpty(params.getString("temporaryid"))) {
			if ("new".equals(params.getString("flag"))) {
				q.append(" and a.ID >?", new Object[] { params.getString("temporaryid") });
			} else if ("history".equals(params.getString("flag"))) {
				q.append(" and a.ID <?", new Object[] { params.getString("temporaryid") });
			}
		}

		// Without a user name, articles from all users are counted.
		if (StringUtil.isNotEmpty(username)) {
			q.append(" and a.AddUser=?", new Object[] { username });
		}
		// 取总记录数
		int count = DBUtil.getCount(q);

		response.setStatus(1);
		response.setMessage(Lang.get("Common.ExecuteSuccess"));
		response.put("count", count);

	}

}
