package ixveTec.database.main.mappings.dataModels;

/**
 * Links a product to a StockCard; Hibernate fills the fields directly (dataModels.hbm.xml).
 */
public class ProductStockCard {

    private Long id;
    private Product product;
    private StockCard stockCard;
}
