package com.zalrevio.v11.bast;

/**
 * Window modes a screen can ask for through setUIMode. IMMERSIVE hides the status and
 * navigation bars; a swipe from the edge shows them for a moment.
 */
public enum UIMode {
    IMMERSIVE
}
