package com.belvovia.ui.view;

/**
 * 视图标记接口
 */
public interface ViewMarker {

}
