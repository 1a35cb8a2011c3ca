/*
 * Adds nothing to MessageListFragment; Search behaves exactly as its parent.
 */
package com.zenrivio.apps.easmail.activity;

public class Search extends MessageListFragment {}
