/*
 * Lists the two states a menu can take, HOME and SINGLEPLAYER.
 */
package com.zallevia.mpclient.activity.menu;

public enum MenuState {HOME, SINGLEPLAYER}
