/*
 * Shows the report preferences screen and keeps each header-fields picker visible only while its
 * header switch is on. onCreatePreferences loads the XML and limits the two font-size fields to
 * numeric input. onCreate runs after the superclass has built the preference screen, and pairs
 * three switches with their multi-select lists.
 */
package com.beltebex.driver

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.preference.EditTextPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

class ReportSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Because of the !! operators, these keys must exist in report_preferences or the fragment
        // crashes on creation. Visibility starts from the stored switch state.
        val mShowInvoiceHeader = preferenceScreen.findPreference<SwitchPreference>("invoice_header")!!
        val mInvoiceHeaderFields = preferenceScreen.findPreference<MultiSelectListPreference>("invoice_header_fields")!!
        mInvoiceHeaderFields.isVisible = mShowInvoiceHeader.isChecked
        // The change listener runs before the new value is stored, so isChecked still holds the
        // old state and its negation is the new one: turning the switch on reads false and shows
        // the list. Returning true lets the change be saved. The credit and truck QC pairs below
        // follow the same pattern.
        mShowInvoiceHeader.setOnPreferenceChangeListener { _: Preference, _: Any? ->
            mInvoiceHeaderFields.isVisible = !mShowInvoiceHeader.isChecked
            true
        }

        val mShowCreditHeader = preferenceScreen.findPreference<SwitchPreference>("credit_header")!!
        val mCreditHeaderFields = preferenceScreen.findPreference<MultiSelectListPreference>("credit_header_fields")!!
        mCreditHeaderFields.isVisible = mShowCreditHeader.isChecked
        mShowCreditHeader.setOnPreferenceChangeListener { _: Preference, _: Any? ->
            mCreditHeaderFields.isVisible = !mShowCreditHeader.isChecked
            true
        }

        val mShowTruckQCHeader = preferenceScreen.findPreference<SwitchPreference>("truckqc_header")!!
        val mTruckQCHeaderFields = preferenceScreen.findPreference<MultiSelectListPreference>("truckqc_header_fields")!!
        mTruckQCHeaderFields.isVisible = mShowTruckQCHeader.isChecked
        mShowTruckQCHeader.setOnPreferenceChangeListener { _: Preference, _: Any? ->
            mTruckQCHeaderFields.isVisible = !mShowTruckQCHeader.isChecked
            true
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.report_preferences, rootKey)

        /*EditText settings*/
        //Font size fields only accept numeric input
        findPreference<EditTextPreference>("report_header_name_font_size")?.setOnBindEditTextListener(
            object : EditTextPreference.OnBindEditTextListener {
                override fun onBindEditText(editText: EditText) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                }
            })
        findPreference<EditTextPreference>("report_header_info_font_size")?.setOnBindEditTextListener(
            object : EditTextPreference.OnBindEditTextListener {
                override fun onBindEditText(editText: EditText) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ReportSettingsFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
