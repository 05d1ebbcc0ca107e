/*
 * Declares an empty public class in this package, with no members.
 */
package com.obdario.model.entity;

public class EntityPlaceholder {
}
