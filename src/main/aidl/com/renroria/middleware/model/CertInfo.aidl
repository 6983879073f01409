package com.renroria.middleware.model;

parcelable CertInfo;
