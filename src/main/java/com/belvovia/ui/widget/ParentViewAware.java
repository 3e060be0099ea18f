/*
 * Lets a widget be handed the DMBaseView that contains it.
 */
package com.belvovia.ui.widget;

import com.belvovia.ui.view.DMBaseView;

public interface ParentViewAware {
	void setParentView(DMBaseView parentView);
}
