/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvevan.utils;

public class MyLog {
}
