package ixveTec.database.main.mappings.dataModels;

/**
 * A named generic; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class ProductGeneric {

    private Long id;
    private String name;
}
