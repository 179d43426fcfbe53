/*
 * Deletes rejected contents (Status 60) whose IDs are listed in the ids parameter, together with
 * any contents copied from them (CopyType > 1 and CopyID equal to the original's ID). All deletes
 * share Current.getTransaction(), and each deleted content is logged as a success or a failure
 * only after the one commit decides the outcome.
 */
package com.fenvoza.article.item;

import com.fenvoza.contentcore.IContent;
import com.fenvoza.contentcore.bl.ContentBL;
import com.fenvoza.contentcore.bl.ContentLogBL;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.orm.DAOSet;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.platform.AbstractAPIMethod;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;
import com.fenvoza.schema.ZCContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 把拒绝的内容删除掉
 */
public class DelRejectArticleAPIMethod extends AbstractAPIMethod {
    /**
     * Key under which this API method is registered as an extension item.
     */
    public static final String ID = "delrejectarticle";

    public DelRejectArticleAPIMethod() {
        addParam("ids", "@{Article.ID}", 1, false);
    }

    @Override
    public String getExtendItemID() {
        return ID;
    }

    @Override
    public String getExtendItemName() {
        return "@{Article.Provider.DelRejectArticle}";
    }

    @Override
    public void execute(APIRequest request, APIResponse response) {
        Mapx<String, Object> params = request.getParameters();
        String ids = params.getString("ids");
        // An empty ids value stops the request before any query runs.
        if (StringUtil.isEmpty(ids)) {
            response.setStatus(0);
            response.setMessage(Lang.get("Article.Provider.ContentIDNotNull"));
            return;
        }
        // IDs in the list whose content is not in Status 60 are silently ignored.
        DAOSet<ZCContent> set = new ZCContent().query(new Q().where("Status", 60).and().in("ID", ids));
        StringBuffer sb = new StringBuffer();
        List<IContent> contents = new ArrayList<IContent>();
        for (ZCContent dao : set) {
            // Titles are joined with a trailing comma, so two contents titled A and B give "A,B,";
            // copies are not listed.
            sb.append(dao.getTitle() + ",");
            IContent content = ContentBL.loadContent(dao);
            content.setTransaction(Current.getTransaction());
            content.delete();
            contents.add(content);
            // 同时删除复制自此文章的内容，即CopyType>1 and CopyID=#文章ID#的
            DAOSet<ZCContent> copySet = new ZCContent().query(new Q("where CopyType>? and CopyID=?", new Object[] { 1, dao.getID() }));
            for (ZCContent copyDAO : copySet) {
                IContent copyContent = ContentBL.loadContent(copyDAO);
                copyContent.setTransaction(Current.getTransaction());
                copyContent.delete();
                contents.add(copyContent);
            }
        }
        // Log entries are written after the commit, so each one reflects the real outcome for
        // every content, copies included.
        if (Current.getTransaction().commit()) {
            for (IContent content : contents) {
                ContentLogBL.success(content, "del", null);
            }
            response.setStatus(1);
            response.setMessage(Lang.get("Common.DeleteSuccess"));
            response.put("Title", sb.toString());
        } else {
            // Every content gets the same failure detail, taken from the transaction's exception
            // message.
            String actionDetail = Current.getTransaction().getExceptionMessage();
            for (IContent content : contents) {
                ContentLogBL.fail(content, "del", actionDetail);
            }
            response.setStatus(0);
            response.setMessage(Lang.get("Common.DeleteFailed"));
        }
    }
}
