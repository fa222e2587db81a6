package ixveTec.modules.prodFinder;

import java.sql.Statement;

import ixveTec.database.main.mappings.OverallPOSHB;

/**
 * Empties the finder's tables and inserts the rows the tests expect. Every name family gets
 * "<Family> Main" (AB1, ab2 and the inactive AB3), "<Family> Other" (CD4) and an unlinked
 * "<Family> Unused".
 */
public final class TestRows {

    /** name table, link table, link column, name prefix */
    public static final String[][] FAMILIES = {
        {"PRODUCT_CATEGORY", "PRODUCT_PRODUCT_CATEGORY", "PRODUCT_CATEGORY_ID", "Category"},
        {"PRODUCT_BRAND", "PRODUCT_PRODUCT_BRAND", "PRODUCT_BRAND_ID", "Brand"},
        {"PRODUCT_GENERIC", "PRODUCT_PRODUCT_GENERIC", "PRODUCT_GENERIC_ID", "Generic"},
        {"PRODUCT_CATALOG", "PRODUCT_PRODUCT_CATALOG", "PRODUCT_CATALOG_ID", "Catalog"},
        {"STOCK_CARD", "PRODUCT_STOCK_CARD", "STOCK_CARD_ID", "StockCard"},
    };

    private TestRows() {
    }

    public static void load() throws Exception {
        try (Statement st = OverallPOSHB.currentSession().connection().createStatement()) {
            for (String[] f : FAMILIES) {
                st.executeUpdate("DELETE FROM " + f[1]);
                st.executeUpdate("DELETE FROM " + f[0]);
            }
            st.executeUpdate("DELETE FROM PRODUCT");
            st.executeUpdate("INSERT INTO PRODUCT (ID, LOOKUP_CODE, DESCRIPTION, S_DESCRIPTION, IS_ACTIVE) VALUES "
                + "(1, 'AB1', 'Rice', 'Grade A', TRUE), (2, 'ab2', 'Beans', NULL, TRUE), "
                + "(3, 'AB3', 'Apple', 'Red', FALSE), (4, 'CD4', 'Corn', 'Brown rice flour', TRUE), "
                + "(5, 'XY5', 'Old Rice', NULL, FALSE)");
            for (String[] f : FAMILIES) {
                st.executeUpdate("INSERT INTO " + f[0] + " (ID, NAME) VALUES (1, '" + f[3] + " Main'), (2, '"
                    + f[3] + " Other'), (3, '" + f[3] + " Unused')");
                st.executeUpdate("INSERT INTO " + f[1] + " (PRODUCT_ID, " + f[2] + ") VALUES (3, 1), (1, 1), (2, 1), (4, 2)");
            }
        } finally {
            OverallPOSHB.closeSession();
        }
    }
}
