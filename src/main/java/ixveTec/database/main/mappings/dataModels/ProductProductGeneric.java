package ixveTec.database.main.mappings.dataModels;

/**
 * Links a product to a ProductGeneric; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class ProductProductGeneric {

    private Long id;
    private Product product;
    private ProductGeneric productGeneric;
}
