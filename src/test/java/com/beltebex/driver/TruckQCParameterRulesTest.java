/*
 * Checks TruckQCParameter's rules without any screen. Each parameter is built from JSON shaped
 * like the seed data, given an entered value, and then asked for validity, its error message,
 * whether a comment is needed and its view type.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltebex.driver.object.TruckQCParameter;

import org.json.JSONObject;
import org.junit.Test;

/** The checks an inspection runs on each parameter before it may be signed. */
public class TruckQCParameterRulesTest {

    // Parameters as validateDriver brings them (the stand-in's seed)
    private static TruckQCParameter parameter(String json, String value) throws Exception {
        // org.json's lenient parser accepts the single-quoted strings and unquoted keys of the
        // strings below.
        TruckQCParameter parameter = new TruckQCParameter("TEMP0", new JSONObject(json));
        parameter.setEnteredValue(value);
        return parameter;
    }

    /**
     * The hard limits are -20..60 and the comment threshold is 33..40.
     */
    private static final String REEFER = "{company:'0001',type:'PRT',seqn:3,code:'REEFER',description:'Reefer',required:true,"
            + "lowValue:'-20',highValue:'60',lowThreshold:'33',highThreshold:'40'}";
    /**
     * Depends on the exact text "required:true" in REEFER; if that text changes, replace does
     * nothing and the parameter stays required.
     */
    private static final String OPTIONAL_REEFER = REEFER.replace("required:true", "required:false");
    /**
     * Only the DEF choice asks for a comment.
     */
    private static final String CHOICES = "[{description:'OK',value:'OK',commentRequired:false},{description:'Defect',value:'DEF',commentRequired:true}]";

    @Test
    public void aNumericValueMustLieWithinItsLimitsAndNeedsACommentOutsideItsThresholds() throws Exception {
        assertFalse(parameter(REEFER, "").isValid());
        assertEquals("This field is required.", parameter(REEFER, "").getValidErrorMessage());
        assertFalse(parameter(REEFER, "warm").isValid());
        assertFalse(parameter(REEFER, "61").isValid());
        // The limits allow no fraction past them: -20.5 is refused while -20 is accepted below.
        assertFalse(parameter(REEFER, "-20.5").isValid());

        assertTrue(parameter(REEFER, "36").isValid());
        assertFalse(parameter(REEFER, "36").isCommentRequired());
        assertFalse(parameter(REEFER, "33").isCommentRequired());
        // Both threshold ends are inclusive: 33 and 40 need no comment.
        assertFalse(parameter(REEFER, "40").isCommentRequired());
        assertTrue(parameter(REEFER, "50").isValid());
        assertTrue(parameter(REEFER, "50").isCommentRequired());
        // -20 is within the limits but below 33, so it is valid yet needs a comment.
        assertTrue(parameter(REEFER, "-20").isCommentRequired());

        assertTrue(parameter(OPTIONAL_REEFER, "").isValid());
        assertFalse(parameter(OPTIONAL_REEFER, "").isCommentRequired());
        // An optional parameter still enforces its limits once a value is entered.
        assertEquals("Value must be between -20 and 60", parameter(OPTIONAL_REEFER, "99").getValidErrorMessage());
    }

    @Test
    public void aRequiredChoiceMustBeMadeAndSomeChoicesNeedAComment() throws Exception {
        // radioButtonMode true gives RADIO_BUTTONS and false gives DROPDOWN; both must follow the
        // same rules.
        for (String mode : new String[]{"true", "false"}) {   // radio buttons, dropdown
            String json = "{company:'0001',type:'PRT',seqn:1,code:'LIGHTS',description:'Lights',required:true,radioButtonMode:" + mode
                    + ",truckQCValues:" + CHOICES + "}";
            assertEquals(mode.equals("true") ? TruckQCParameter.Type.RADIO_BUTTONS : TruckQCParameter.Type.DROPDOWN, parameter(json, "").getViewType());
            assertFalse(parameter(json, "").isValid());
            assertEquals("This field is required.", parameter(json, "").getValidErrorMessage());
            assertTrue(parameter(json, "OK").isValid());
            assertFalse(parameter(json, "OK").isCommentRequired());
            assertTrue(parameter(json, "DEF").isCommentRequired());
            assertTrue(parameter(json.replace("required:true", "required:false"), "").isValid());
        }
    }
}
