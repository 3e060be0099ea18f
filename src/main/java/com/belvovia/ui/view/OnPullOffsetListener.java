/*
 * Declares an empty interface with no methods; implementing it requires nothing.
 */
package com.belvovia.ui.view;

public interface OnPullOffsetListener {//空的

}
