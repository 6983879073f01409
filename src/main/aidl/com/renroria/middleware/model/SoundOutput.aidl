package com.renroria.middleware.model;

parcelable SoundOutput;
