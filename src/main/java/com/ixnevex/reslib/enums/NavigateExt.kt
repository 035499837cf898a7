/*
 * Checks on Navigate; secondNavOnToolBar gives false when top_bar or middle is null.
 */
package com.ixnevex.reslib.enums

fun Navigate.haveSecondNavigate(): Boolean = has_child > 0

fun Navigate.secondNavOnToolBar(): Boolean = top_bar?.middle?.any { it.type == TopBarControlType.navigate.name } == true
