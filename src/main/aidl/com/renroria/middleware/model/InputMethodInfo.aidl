package com.renroria.middleware.model;

parcelable InputMethodInfo;
