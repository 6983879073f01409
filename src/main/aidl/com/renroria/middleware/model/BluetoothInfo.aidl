package com.renroria.middleware.model;

parcelable BluetoothInfo;
