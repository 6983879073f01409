/*
 * Callback that receives the new source name whenever the source changes.
 */
package com.renroria.support.listener;

public interface ISourceListener {
	
	public void onSourceChanged(String source);

}
