package ixveTec.database.main.mappings.dataModels;

/**
 * A named brand; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class ProductBrand {

    private Long id;
    private String name;
}
