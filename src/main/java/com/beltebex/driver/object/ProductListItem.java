/*
 * Base type for list items keyed by a company number, a type code and a reference number;
 * subclasses inherit these three fields and the header key built from them.
 */
package com.beltebex.driver.object;

public abstract class ProductListItem
{
    private String companyNumber;
    private String referenceNumber;
    private String typeCode;

    public String getCompanyNumber()
    {
        return this.companyNumber;
    }

    public void setCompanyNumber(String companyNumber)
    {
        this.companyNumber = companyNumber;
    }

    public String getTypeCode()
    {
        return this.typeCode;
    }

    public void setTypeCode(String typeCode)
    {
        this.typeCode = typeCode;
    }

    public String getReferenceNumber()
    {
        return this.referenceNumber;
    }

    public void setReferenceNumber(String name)
    {
        this.referenceNumber = name;
    }

    /**
     * Joins the fields with no separator in company, type, reference order, e.g. 01, SO and 123
     * give 01SO123.
     */
    public String getHeaderKeyFields()
    {
        return getCompanyNumber() + getTypeCode() + getReferenceNumber();
    }
}
