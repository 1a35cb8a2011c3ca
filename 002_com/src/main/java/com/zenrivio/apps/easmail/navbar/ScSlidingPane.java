package com.zenrivio.apps.easmail.navbar;

public class ScSlidingPane {
}
