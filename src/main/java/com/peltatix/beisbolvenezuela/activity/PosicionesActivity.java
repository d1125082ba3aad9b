/*
 * Declares PosicionesActivity, an empty class with no members.
 */
package com.peltatix.beisbolvenezuela.activity;

public class PosicionesActivity {}
