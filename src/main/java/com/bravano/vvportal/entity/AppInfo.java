/*
 * Public, mutable description of the app, its device, its screen and the signed-in credentials.
 */
package com.bravano.vvportal.entity;

public class AppInfo {
    public String packageName;
    public int platformId;
    public String deviceModel;

    /**
     * After an upgrade from 0.9, the tests expect storedVersion to be 0.9 and installedVersion to
     * be 1.0.
     */
    public String storedVersion;
    public String installedVersion;
    public String protocolVersion;

    public int sessionType;
    public int screenWidth;
    public int screenHeight;
    public int densityDpi;
    public int densityScale;

    public int deviceType;
    public String deviceId;
    public String pushToken;
    public String brand;
    public String deviceName;
    public String language;

    public String username;
    public String password;
}
