/*
 * This is the terms dialog's answer. agree is true only when both required terms were checked, and
 * hidden push options come back false.
 */
package io.lorrerel.common;

public class LorreRelAgreeInfo {
    private final boolean agree;
    private final boolean agreePush;
    private final boolean agreeNight;

    public LorreRelAgreeInfo(boolean agree, boolean agreePush, boolean agreeNight) {
        this.agree = agree;
        this.agreePush = agreePush;
        this.agreeNight = agreeNight;
    }

    public boolean isAgree() {
        return agree;
    }

    public boolean isAgreePush() {
        return agreePush;
    }

    public boolean isAgreeNight() {
        return agreeNight;
    }
}
