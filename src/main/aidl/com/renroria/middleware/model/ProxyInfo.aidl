package com.renroria.middleware.model;

parcelable ProxyInfo;
