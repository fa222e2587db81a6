package ixveTec.database.main.mappings.dataModels;

/**
 * A named catalog; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class ProductCatalog {

    private Long id;
    private String name;
}
