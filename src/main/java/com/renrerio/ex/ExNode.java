/*
 * Names the step where an exception was caught, for ExCollector logs.
 */
package com.renrerio.ex;

/**
 * 出错的环节
 */
public enum ExNode {
    INIT, EXIT, LOGIN, LOGOUT, UNCERTAIN
}
