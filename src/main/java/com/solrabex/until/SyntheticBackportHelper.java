/*
 * An empty final class with no members, so it does nothing at run time.
 */
package com.solrabex.until;

public final class SyntheticBackportHelper {

}
