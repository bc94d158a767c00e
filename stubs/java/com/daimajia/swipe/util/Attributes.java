package com.daimajia.swipe.util;

/**
 * Working replacement for the AndroidSwipeLayout library (com.daimajia.swipe): whether one row
 * (Single) or many (Multiple) of a swipe adapter may be open at once.
 */
public class Attributes {

    public enum Mode {
        Single, Multiple
    }
}
