/*
 * Callback a dialog uses to tell its host that the cancel button was selected.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.map

interface ArtworkDialogListener {
    fun onCancelButtonSelect()
}
