package com.renroria.middleware.model;

parcelable TimeZoneInfo;
