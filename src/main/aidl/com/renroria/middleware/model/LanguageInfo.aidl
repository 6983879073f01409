package com.renroria.middleware.model;

parcelable LanguageInfo;
