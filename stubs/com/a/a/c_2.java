package com.a.a;

/**
 * Stand-in for a gif dialog library that no registry serves: the listener of one of its buttons.
 */
public interface c_2 {

    void a();
}
