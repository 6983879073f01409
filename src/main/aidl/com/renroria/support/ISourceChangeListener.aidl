package com.renroria.support;

import com.renroria.support.model.SourceBean;

/** Called by the source interface when the panel switches to another source. */
interface ISourceChangeListener {
    void onSourceChange(in SourceBean bean);
}
