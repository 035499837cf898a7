/*
 * Declares four getters, each returning an untyped Object, for left and right member and navigate
 * content.
 */
package com.ixnevex.reslib.enums;

public interface App22MenuInfo {
    Object getContainLeftMember();

    Object getContainRightMember();

    Object getContainLeftNavigate();

    Object getContainRightNavigate();
}
