package ixveTec.database.main.mappings.dataModels;

/**
 * A named category; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class ProductCategory {

    private Long id;
    private String name;
}
