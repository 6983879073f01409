/*
 * Callback with one method that is called when an item needs updating.
 */
package com.renroria.support.listener;

public interface OnPictureItemListener {

	void onUpdateItem();

}
