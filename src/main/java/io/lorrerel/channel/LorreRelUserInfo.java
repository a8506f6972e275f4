/*
 * The member a login gave: its LorreRel member id and token, and the channel and the channel's
 * user id it came through.
 */
package io.lorrerel.channel;

public class LorreRelUserInfo {
    private final String memberId;
    private final String token;
    private final LorreRelChannelType channelType;
    private final String channelUserId;

    public LorreRelUserInfo(String memberId, String token, LorreRelChannelType channelType, String channelUserId) {
        this.memberId = memberId;
        this.token = token;
        this.channelType = channelType;
        this.channelUserId = channelUserId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public LorreRelChannelType getChannelType() {
        return channelType;
    }

    public String getChannelUserId() {
        return channelUserId;
    }
}
