/*
 * An empty Serializable class with no fields or methods.
 */
package com.ixnevex.reslib.enums;

import java.io.Serializable;

public class StyleOther implements Serializable {
}
