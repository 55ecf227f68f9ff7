/*
 * Mutable holder pairing a longitude and latitude as public doubles.
 */
package com.veldavan.ees;

public class Latlon {
    public double lon;
    public double lat;
}
