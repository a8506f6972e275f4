/*
 * What the terms dialog shows: its theme, the two required texts with the privacy page, and the
 * push and night push options with their pages. Texts left unset take the library's strings.
 */
package io.lorrerel.common;

public class LorreRelAgreeBuilder {
    public enum THEME { MATERIAL_GREEN }

    final THEME theme;
    boolean showPush;
    boolean showNightPush;
    String termMessage;
    String privacyMessage;
    String privacyDetailUrl;
    String pushDetailUrl;
    String nightPushDetailUrl;

    public LorreRelAgreeBuilder(THEME theme) {
        this.theme = theme;
    }

    public LorreRelAgreeBuilder setShowPush(boolean showPush) {
        this.showPush = showPush;
        return this;
    }

    public LorreRelAgreeBuilder setShowNightPush(boolean showNightPush) {
        this.showNightPush = showNightPush;
        return this;
    }

    public LorreRelAgreeBuilder setTermMessage(String termMessage) {
        this.termMessage = termMessage;
        return this;
    }

    public LorreRelAgreeBuilder setPrivacyMessage(String privacyMessage) {
        this.privacyMessage = privacyMessage;
        return this;
    }

    public LorreRelAgreeBuilder setPrivacyDetailUrl(String privacyDetailUrl) {
        this.privacyDetailUrl = privacyDetailUrl;
        return this;
    }

    public LorreRelAgreeBuilder setPushDetailURL(String pushDetailUrl) {
        this.pushDetailUrl = pushDetailUrl;
        return this;
    }

    public LorreRelAgreeBuilder setNightPushDetailURL(String nightPushDetailUrl) {
        this.nightPushDetailUrl = nightPushDetailUrl;
        return this;
    }
}
