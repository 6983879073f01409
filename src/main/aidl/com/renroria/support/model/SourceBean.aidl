package com.renroria.support.model;

parcelable SourceBean;
