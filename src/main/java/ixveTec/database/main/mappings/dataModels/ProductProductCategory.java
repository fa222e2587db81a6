package ixveTec.database.main.mappings.dataModels;

/**
 * Links a product to a ProductCategory; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class ProductProductCategory {

    private Long id;
    private Product product;
    private ProductCategory productCategory;
}
