/*
 * Fixed title, message and confirm label for the delete-from-collection dialog.
 */
package com.belvovia.config;

public final class DialogTexts {
	public static final String deleteTitle = "删除收藏";
	public static final String deleteMessage = "确定删除选中的歌曲吗？";
	public static final String deleteConfirm = "删除";
}
