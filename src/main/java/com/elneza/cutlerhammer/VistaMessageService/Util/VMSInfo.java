/*
 * Declares an empty class with no fields or methods.
 */
package com.elneza.cutlerhammer.VistaMessageService.Util;

public class VMSInfo {
}
