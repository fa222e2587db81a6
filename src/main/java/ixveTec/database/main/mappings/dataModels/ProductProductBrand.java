package ixveTec.database.main.mappings.dataModels;

/**
 * Links a product to a ProductBrand; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class ProductProductBrand {

    private Long id;
    private Product product;
    private ProductBrand productBrand;
}
