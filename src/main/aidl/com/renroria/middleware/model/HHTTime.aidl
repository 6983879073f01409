package com.renroria.middleware.model;

parcelable HHTTime;
