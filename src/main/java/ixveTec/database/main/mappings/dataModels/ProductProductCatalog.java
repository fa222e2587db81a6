package ixveTec.database.main.mappings.dataModels;

/**
 * Links a product to a ProductCatalog; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class ProductProductCatalog {

    private Long id;
    private Product product;
    private ProductCatalog productCatalog;
}
