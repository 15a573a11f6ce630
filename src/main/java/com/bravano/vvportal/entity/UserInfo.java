/*
 * The signed-in user; a service page's url gets this userId appended.
 */
package com.bravano.vvportal.entity;

public class UserInfo {
    public int userId;
}
