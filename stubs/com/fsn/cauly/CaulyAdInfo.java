/*
 * Stand-in for the Cauly ad network's banner settings (an ad service, not rebuilt here).
 */
package com.fsn.cauly;

public class CaulyAdInfo {
}
