/*
 * Holds one package-private string with no annotations or accessors.
 */
package com.melrerex.openhouse.data.model;

public class Items {

    String item;
}
