/*
 * Declares a class with no members; it holds no state and does nothing.
 */
package com.bravano.vvportal.manager;

public class CacheManager {
}
