/*
 * Carries dialog settings in public mutable fields. The two-argument constructor sets only enabled
 * and type, leaving title null, cancelable and checked false, and count and total 0.
 */
package com.bravano.vvportal.worker;

public class DialogParams {
    public boolean enabled;
    public int type;
    public String title;
    public boolean cancelable;

    public boolean checked;
    public int count;
    public int total;

    public DialogParams(boolean enabled, int type) {
        this.enabled = enabled;
        this.type = type;
    }

    public DialogParams(boolean enabled, String title, boolean cancelable, int type, boolean checked, int count, int total) {
        this.enabled = enabled;
        this.title = title;
        this.cancelable = cancelable;
        this.type = type;
        this.checked = checked;
        this.count = count;
        this.total = total;
    }
}
