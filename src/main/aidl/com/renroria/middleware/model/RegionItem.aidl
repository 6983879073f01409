package com.renroria.middleware.model;

parcelable RegionItem;
