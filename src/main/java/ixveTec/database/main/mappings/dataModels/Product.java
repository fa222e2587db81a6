/*
 * Holds one product row's fields, which Hibernate fills; only the lookup code and the two
 * descriptions can be read, since id and the active flag have no getter.
 */
package ixveTec.database.main.mappings.dataModels;

/**
 * Row of PRODUCT; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class Product {

    private Long id;
    private String lookupCode;
    private String customersDescription;
    private String suppliersDescription;
    private boolean isActive;

    public String getLookupCode() {
        return lookupCode;
    }

    public String getCustomersDescription() {
        return customersDescription;
    }

    public String getSuppliersDescription() {
        return suppliersDescription;
    }
}
