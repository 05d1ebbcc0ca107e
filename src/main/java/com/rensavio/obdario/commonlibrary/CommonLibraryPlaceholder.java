/*
 * Empty class with no fields or methods; it only declares a type.
 */
package com.rensavio.obdario.commonlibrary;

public class CommonLibraryPlaceholder { }
