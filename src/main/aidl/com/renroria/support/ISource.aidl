package com.renroria.support;

import com.renroria.support.ISourceChangeListener;
import com.renroria.support.model.SourceBean;

/** Input sources of the panel; got from IRSSetting.getISource(). */
interface ISource {
    void startSource(in SourceBean bean);
    void startPreview();
    boolean isSourceWithSignal(in SourceBean bean);
    int getCurrentTvInputSource();
    boolean startBootSource(in SourceBean bean);
    SourceBean getStartBootSource();
    void registerSourceChange(ISourceChangeListener listener);
}
