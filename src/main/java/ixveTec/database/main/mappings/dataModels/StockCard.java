package ixveTec.database.main.mappings.dataModels;

/**
 * A named stock card; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class StockCard {

    private Long id;
    private String name;
}
