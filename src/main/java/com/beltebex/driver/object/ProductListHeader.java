/*
 * Header row of a product list, carrying only the company number, type code and reference number.
 */
package com.beltebex.driver.object;

public class ProductListHeader extends ProductListItem
{
    public ProductListHeader(String companyNumber, String typeCode, String referenceNumber)
    {
        setCompanyNumber(companyNumber);
        setTypeCode(typeCode);
        setReferenceNumber(referenceNumber);
    }
}
