/*
 * Empty utility class that has no fields or methods.
 */
package com.renroria.support.utils;

public class Utils {

}
