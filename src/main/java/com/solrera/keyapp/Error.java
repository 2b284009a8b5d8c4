/*
 * Declares an empty class with no fields or methods.
 */
package com.solrera.keyapp;

public class Error {
}
