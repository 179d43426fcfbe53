/*
 * Restores and purges deleted articles in the recycle bin, extending the generic content handling
 * to the article body table. Both actions first narrow the given IDs to BZCContent backups marked
 * Delete whose content type is Article. They pass only those IDs to the superclass and then queue
 * matching ZCArticleBody backup work on the same transaction.
 */
package com.fenvoza.article.item;

import com.fenvoza.contentcore.AbstractContentRecycleBinType;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.orm.BackupDAO;
import com.fenvoza.framework.orm.DAOSet;
import com.fenvoza.framework.orm.DAOUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.schema.ZCArticleBody;

public class ArticleRecycleBinType extends AbstractContentRecycleBinType {

    public static final String ID = "Article";

    @Override
    public String getExtendItemID() {
        return ID;
    }

    @Override
    public String getExtendItemName() {
        return "@{Article.articleRecycleBin}";
    }

    @Override
    public void executeRecoveryAction(String[] ids, Transaction trans) {
        // Recovery also skips any ID that still exists as a live Article in ZCContent. For
        // example, ids 5 and 7, where 7 is still live, yield backIDs containing only 5.
        DataTable dt = new Q().select("ID").from("BZCContent").where().eq("BackupMemo", "Delete")
                .and().in("id", ids).and().eq("ContentTypeID", "Article").and().not().exists().braceLeft()
                .select("1").from("ZCContent").where().eq2("ID", "BZCContent.ID").and().in("ID", ids)
                .and().eq("ContentTypeID", "Article").braceRight().fetch();
        String[] backIDs = ObjectUtil.toStringArray(dt.getColumnValues(0));
        super.executeRecoveryAction(backIDs, trans);
        // Body backups are handled only when some content was eligible, and again only for IDs
        // with no live ZCArticleBody row.
        if (dt.getRowCount() > 0) {
            DAOSet<BackupDAO<ZCArticleBody>> bodySet = new BackupDAO<ZCArticleBody>(ZCArticleBody.class).query(
                    new Q().where().eq("BackupMemo", "Delete").and().in("id", backIDs).and().not().exists().braceLeft()
                            .select("1").from("ZCArticleBody c").where()
                            .eq2("c.ID", "BZCArticleBody.ID").and().in("c.ID", backIDs).braceRight());
            // Converts the backup records into live body objects so they can be queued for
            // insertion.
            DAOSet<ZCArticleBody> zbset = DAOUtil.getDAOSetFromBackupDAOSet(bodySet);
            // 恢复正文数据并删除其备份
            trans.add(zbset, 1);
            trans.add(bodySet, 3);
        }
    }

    @Override
    public void executeDeleteAction(String[] ids, Transaction trans) {
        // Deletion picks Delete-marked Article backups only, without the live-row check used for
        // recovery.
        DataTable dt = new Q().select("ID").from("BZCContent").where().eq("BackupMemo", "Delete")
                .and().in("id", ids).and().eq("ContentTypeID", "Article").fetch();
        String[] backIDs = ObjectUtil.toStringArray(dt.getColumnValues(0));
        super.executeDeleteAction(backIDs, trans);
        if (dt.getRowCount() > 0) {
            // Removes the body backups stored under the same IDs within the same transaction.
            DAOSet<BackupDAO<ZCArticleBody>> bodySet = new BackupDAO<ZCArticleBody>(ZCArticleBody.class).query(new Q()
                    .where().in("id", backIDs));
            trans.delete(bodySet);
        }
    }


}
