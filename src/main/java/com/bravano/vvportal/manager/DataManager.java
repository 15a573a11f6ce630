package com.bravano.vvportal.manager;

/**
 * Declares a class with no members; it holds no state and does nothing.
 */
public class DataManager {
}
