package com.dalrevex.sdk.cocos.helper;

/**
 * Implemented by the game's activity: hands a script built by HelperInterface to the Cocos
 * engine.
 */
public interface HelperListener {

    /**
     * Gets one whole script per call; AppActivity's version only logs it under ENGINE_TAG.
     */
    void callToCocos(String js);
}
