/*
 * Fetches company details from the server and mirrors them into the local companyInfo table.
 * retrieveCompanyInfo sends a retrieveCompanyInfo command through the inherited sendRequest. The
 * reply arrives in handlePassResponse, which replaces every stored company with the list in the
 * response. The JSONKeys constants name the fields read from each company object.
 */
package com.beltebex.driver.entity;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Address;
import com.beltebex.driver.object.CompanyInfo;
import com.beltebex.driver.utility.AppDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyEntity extends Entity
{
    public static class CommandKeys
    {
        public final static String RETRIEVE_COMPANY_INFO = "retrieveCompanyInfo";
    }

    public static class JSONKeys
    {
        public final static String COMPANIES = "companies";

        public final static String COMPANY = "company";
        public final static String NAME = "name";
        public final static String ADDRESS1 = "address1";
        public final static String ADDRESS2 = "address2";
        public final static String CITY = "city";
        public final static String STATE = "state";
        public final static String ZIP = "zip";
        public final static String PHONE = "phone";
        public final static String FAX = "fax";
        public final static String EMAIL = "email";
        public final static String WEBSITE = "website";
    }

    /**
     * Builds a request with only the command and version fields. A JSONException from put is
     * printed, and the request is still sent with whatever was added before it.
     */
    public void retrieveCompanyInfo()
    {
        JSONObject request = new JSONObject();

        try
        {
            request.put("command", CommandKeys.RETRIEVE_COMPANY_INFO);
            request.put("version", "3.2.7");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        this.sendRequest(request);
    }

    @Override
    protected void handlePassResponse(JSONObject response)
    {
        SessionController.Instance.getCurrentActivity();

        try
        {

            // Even in the pass handler the response field is checked, and the table is left
            // untouched unless that field equals PASS.
            if (response.getString("response").equals("PASS"))
            {
                AppDatabase database = SessionController.Instance.getAppDatabase();

                // The table is cleared before inserting, so companies missing from the reply
                // disappear locally. If getString throws partway, for example because the third
                // company lacks fax, the loop stops and only the first two companies remain
                // stored.
                database.companyInfoDao().deleteAll();

                JSONArray jsonCompanies = response.getJSONObject("responseData").getJSONArray(JSONKeys.COMPANIES);

                for (int i = 0; i < jsonCompanies.length(); i++)
                {
                    JSONObject jsonCompanyInfo = jsonCompanies.getJSONObject(i);

                    // getString throws JSONException for a missing key, so every address field
                    // must be present in each company object.
                    Address address = new Address(jsonCompanyInfo.getString(JSONKeys.ADDRESS1),
                            jsonCompanyInfo.getString(JSONKeys.ADDRESS2),
                            jsonCompanyInfo.getString(JSONKeys.CITY),
                            jsonCompanyInfo.getString(JSONKeys.STATE),
                            jsonCompanyInfo.getString(JSONKeys.ZIP));

                    CompanyInfo companyInfo = new CompanyInfo.Builder()
                            .setCompany(jsonCompanyInfo.getString(JSONKeys.COMPANY))
                            .setName(jsonCompanyInfo.getString(JSONKeys.NAME))
                            .setAddress(address)
                            .setPhone(jsonCompanyInfo.getString(JSONKeys.PHONE))
                            .setFax(jsonCompanyInfo.getString(JSONKeys.FAX))
                            .setWebsite(jsonCompanyInfo.getString(JSONKeys.WEBSITE))
                            .setEmail(jsonCompanyInfo.getString(JSONKeys.EMAIL))
                            .create();

                    database.companyInfoDao().insertOrReplace(companyInfo);
                }
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


    }
}
