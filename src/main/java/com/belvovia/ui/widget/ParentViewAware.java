package com.belvovia.ui.widget;

import com.belvovia.ui.view.BaseView2;

public interface ParentViewAware {
	void setParentView(BaseView2 parentView);
}
