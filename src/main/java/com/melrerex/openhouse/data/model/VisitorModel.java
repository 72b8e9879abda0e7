/*
 * Holds a visitor's name and type in package-private fields, with no accessors.
 */
package com.melrerex.openhouse.data.model;

public class VisitorModel {

    String visitorName;

    String visitorType;

}
