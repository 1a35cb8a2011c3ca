package com.zenrivio.apps.easmail.controller;

/** The state of the ActiveSync account's first sync after set-up. */
public class EASMessagingController {
    /** True once the first sync of every folder has begun (screens then offer their actions). */
    public static boolean mInitialSync = false;
}
