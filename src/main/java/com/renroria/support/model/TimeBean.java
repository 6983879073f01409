/*
 * Empty class that has no fields or methods.
 */
package com.renroria.support.model;

public class TimeBean {
}
