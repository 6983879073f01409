package com.renroria.middleware.model;

parcelable UserInfo;
