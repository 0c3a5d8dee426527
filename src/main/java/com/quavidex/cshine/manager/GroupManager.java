/*
 * Declares an empty public class with no fields or methods.
 */
package com.quavidex.cshine.manager;

public class GroupManager {
}
