/*
 * Sign-in channel kinds, used as the channel type of LorreRelUserInfo.
 */
package io.lorrerel.channel;

public enum LorreRelChannelType {
    GOOGLE,
    APPLE,
    GUEST,
    LINE,
    THIRDPARTYSDK,
    NONE
}
