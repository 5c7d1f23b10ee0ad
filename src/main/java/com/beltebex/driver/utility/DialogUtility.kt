/*
 * Builds Holo-themed dialogs and dismisses open ones. dismissAllDialogs walks a fragment tree
 * depth first and dismisses every DialogFragment at each level. buildCommentDialog puts an
 * EditText from buildEditText inside a padded vertical layout and chooses its buttons by
 * ReportViewType. When the dialog is shown, it asks showKeyboard repeatedly to open the soft
 * keyboard. Results go back through OnCommentDialogFinishCallback as the trimmed text plus a
 * DialogInterface button constant. The helpers read the current activity from
 * SessionController.Instance, so one must be set before they run.
 */
package com.beltebex.driver.utility

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.os.Handler
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.beltebex.driver.TruckInspectionActivity
import com.beltebex.driver.control.SessionController

class DialogUtility
{
    companion object {
        /**
         * A null manager returns at once. Recursing into each fragment's child manager also
         * reaches nested dialogs. dismissAllowingStateLoss lets this run even after the state has
         * been saved.
         */
        fun dismissAllDialogs(manager: FragmentManager?) {
            val fragments: List<Fragment> =
                manager?.fragments ?: return
            for (fragment in fragments) {
                if (fragment is DialogFragment) {
                    fragment.dismissAllowingStateLoss()
                }
                val childFragmentManager: FragmentManager = fragment.getChildFragmentManager()
                dismissAllDialogs(childFragmentManager)
            }
        }

        /**
         * The isEnabled parameter is assigned last, so it alone decides whether the field can be
         * edited. A disabled field gets white text.
         */
        private fun buildEditText( defaultText: String, isEnabled: Boolean, reportViewType : TruckInspectionActivity.ReportViewType) : EditText  {
            val editText = EditText( ContextThemeWrapper(SessionController.Instance.currentActivity,  android.R.style.Theme_Holo) )
            editText.isEnabled = reportViewType == TruckInspectionActivity.ReportViewType.EDIT
            editText.setText( defaultText )
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
            // Shows up to 9 lines and wraps text instead of scrolling sideways.
            editText.maxLines = 9
            editText.setHorizontallyScrolling(false)
            editText.isEnabled = isEnabled
            if( !isEnabled ) {
                editText.setTextColor(
                    SessionController.Instance.currentActivity.getResources().getColor(android.R.color.white))
            }
            return editText
        }

        /**
         * Returns 1 when the input method accepts the request and -1 otherwise. The callers here
         * ignore the value.
         */
        private fun showKeyboard(view: View) : Int {
            val imm = SessionController.Instance.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return if( !imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) ) {
               -1
            }
            else {
               1

            }
        }

        /**
         * An empty title becomes "Comment". EDIT makes the field editable and adds Clear and OK.
         * VERIFICATION keeps the field read-only but still adds Clear and OK, and Cancel reports
         * back. Any other type gets a "(View Only)" title, and Cancel only closes.
         */
        fun buildCommentDialog(context : Context, title : String, comment : String?, callback: OnCommentDialogFinishCallback, reportViewType : TruckInspectionActivity.ReportViewType) : AlertDialog {
            val dialogBuilder = AlertDialog.Builder( ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog) )
            val layout = LinearLayout( SessionController.Instance.currentActivity )
            layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            layout.orientation = LinearLayout.VERTICAL
            val scale: Float = SessionController.Instance.currentActivity.resources.displayMetrics.density
            // Converts 5 dp to pixels with rounding. At density 2.0 this is 5*2+0.5 = 10.5, which
            // truncates to 10.
            val dpAsPixels = (5 * scale + 0.5f).toInt()
            layout.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels)

            var dialogTitle = if( title.isEmpty() ) {
                "Comment"
            }
            else {
                title
            }

            val isEnabled = reportViewType == TruckInspectionActivity.ReportViewType.EDIT
            val isVerification = reportViewType == TruckInspectionActivity.ReportViewType.VERIFICATION

            val editText = buildEditText( comment ?: "", isEnabled, reportViewType )
            layout.addView( editText )

            dialogBuilder.setView( layout )

            if( isEnabled || isVerification ) {
                // The null listener here only creates the button. Its click handling is attached
                // once the dialog is shown.
                dialogBuilder.setNeutralButton("Clear", null)

                dialogBuilder.setPositiveButton( "OK" ) { _, _ ->
                    val comment = editText.text.toString().trim { it <= ' ' }
                    callback.execute( comment, DialogInterface.BUTTON_POSITIVE )
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow( editText.windowToken, 0)
                }
            }
            else {
                editText.setTextColor(context.resources.getColor(android.R.color.white))
                dialogTitle = "(View Only) $dialogTitle"
            }

            // Cancel also reports the trimmed text, with BUTTON_NEGATIVE, so the callback must
            // check the button code.
            dialogBuilder.setNegativeButton( "Cancel", { _, _ ->
                if( isEnabled || isVerification ) {
                    val comment = editText.text.toString().trim { it <= ' ' }
                    callback.execute( comment, DialogInterface.BUTTON_NEGATIVE )
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow( editText.windowToken, 0 )
                }
            } )

            dialogBuilder.setTitle( dialogTitle )

            val dialog = dialogBuilder.create()


            // Handler() with no argument binds to the calling thread's looper, so this method must
            // run on a thread that has one.
            val handler = Handler()

            dialog.setOnShowListener { //Begin showing keyboard
                editText.requestFocus()
                // Runs once right away, then reposts itself every 100 ms. With counter going from
                // 0 to 10, that is 11 calls over about one second.
                val r: Runnable = object : Runnable {
                    var counter = 0
                    override fun run() {
                        showKeyboard(editText)

                        //  Request the keyboard again, up to 10 times.
                        if( counter < 10 ) {  //  Exit condition
                            handler.postDelayed(this, 100)
                            counter++
                        }
                    }
                }
                r.run()

                //  Replace the default listener of the Clear button so the dialog stays open.
                val btnClear = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                btnClear.setOnClickListener( View.OnClickListener {
                    editText.setText( "" )
                })
            }

            // Enter dismisses the dialog first and then reports a positive press, like OK, but
            // without hiding the keyboard explicitly. Returning true consumes the key.
            editText.setOnKeyListener( View.OnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    val inputText = editText.text.toString().trim { it <= ' ' }
                    dialog.dismiss()
                    callback.execute( inputText, DialogInterface.BUTTON_POSITIVE )
                    return@OnKeyListener true
                }
                false
            } )

            return dialog
        }
    }
}
