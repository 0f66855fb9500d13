package com.evvavio.sdk;

/**
 * The game's extra user data. This channel accepts it and ignores it.
 */
public class UserExtraData {
}
