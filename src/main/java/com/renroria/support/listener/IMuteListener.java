/*
 * Callback interface that is notified when the mute state changes.
 */
package com.renroria.support.listener;

public interface IMuteListener {

	public void onMuteChanged();
	
	
}
