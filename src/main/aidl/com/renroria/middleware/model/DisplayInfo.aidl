package com.renroria.middleware.model;

parcelable DisplayInfo;
