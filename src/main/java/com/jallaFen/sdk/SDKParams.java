package com.jallaFen.sdk;

/**
 * The game's settings for the channel. This channel reads none of them yet.
 */
public class SDKParams {
}
