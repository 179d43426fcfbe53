package com.fenvoza.article;

import com.fenvoza.framework.extend.IExtendItem;

/**
 * 文章自动格式化规则的扩展点
 * 
 * 
 */
public interface IAutoFormatRule extends IExtendItem {
	/**
	 * 返回格式化后的文章正文
	 * 
	 * @param content
	 * @return 格式化后的文档正文
	 */
	public String format(String content);
}
