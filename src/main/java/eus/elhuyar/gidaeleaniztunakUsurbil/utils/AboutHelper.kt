/*
 * Declares an empty singleton object with no members.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils

object AboutHelper {
}
