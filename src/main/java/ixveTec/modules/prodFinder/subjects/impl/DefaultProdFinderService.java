/*
 * Answers the product finder calls against the database through Hibernate. The name lists and the
 * filtered lookups use HQL over the product link entities, while the prefix and description
 * searches run plain SQL on the session's JDBC connection. Every lookup that builds entries keeps
 * only active products and turns each into a ProductLookupTO holding the lookup code and a display
 * text. Except in the prefix search, that text also carries the supplier description, when there
 * is one, in square brackets after the customer description.
 */
package ixveTec.modules.prodFinder.subjects.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

import ixveTec.database.main.mappings.OverallPOSHB;
import ixveTec.database.main.mappings.dataModels.Product;
import ixveTec.modules.prodFinder.subjects.ProdFinderService;
import ixveTec.modules.prodFinder.subjects.to.ProductLookupTO;
import ixveTec.modules.share.utils.RefreshHibernate;

/**
 * Every lookup takes the current session, refreshes it and runs one query. It closes the session,
 * and the statement of a plain SQL lookup, in finally, so both are closed on success and on
 * failure alike. Any exception from a query comes back wrapped in a RuntimeException.
 */
public class DefaultProdFinderService extends ProdFinderService {
    
    /**
     * Each public method calls this on the current session before it builds its query.
     */
    private void refresh(Session session) {
        RefreshHibernate.refresh(session);
    }

    /**
     * Names come from the category link entity, so a category with no linked product is left out,
     * and distinct keeps one entry per name however many products share it, sorted A to Z.
     */
    public List<String> getCategoriesHasProducts() {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "select distinct( ppCat.productCategory.name ) from ProductProductCategory as ppCat order by ppCat.productCategory.name asc ";
        try {
            // The Hibernate result is copied into a new ArrayList, and the caller keeps using that
            // copy after the session is closed in finally.
            List<String> names = session.createQuery(hqlLookup).list();
            List<String> retval = new ArrayList<String>();
            for ( String name : names ) {
                retval.add(name);
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Same pattern as the category list, over the brand links, so brands without products are not
     * returned.
     */
    public List<String> getBrandsHasProducts() {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "select distinct( ppBrn.productBrand.name ) from ProductProductBrand as ppBrn order by ppBrn.productBrand.name asc ";
        try {
            List<String> names = session.createQuery(hqlLookup).list();
            List<String> retval = new ArrayList<String>();
            for ( String name : names ) {
                retval.add(name);
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Same pattern over the generic links, so each generic name appears once, sorted ascending.
     */
    public List<String> getGenericsHasProducts() {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "select distinct( ppGen.productGeneric.name ) from ProductProductGeneric as ppGen order by ppGen.productGeneric.name asc ";
        try {
            List<String> names = session.createQuery(hqlLookup).list();
            List<String> retval = new ArrayList<String>();
            for ( String name : names ) {
                retval.add(name);
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Same pattern over the catalog links, so catalogs with no product are skipped.
     */
    public List<String> getCatalogsHasProducts() {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "select distinct( ppCtg.productCatalog.name ) from ProductProductCatalog as ppCtg order by ppCtg.productCatalog.name asc ";
        try {
            List<String> names = session.createQuery(hqlLookup).list();
            List<String> retval = new ArrayList<String>();
            for ( String name : names ) {
                retval.add(name);
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Same pattern over the stock card links, giving distinct stock card names in ascending order.
     */
    public List<String> getStockCardHasProducts() {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "select distinct( psCar.stockCard.name ) from ProductStockCard as psCar order by psCar.stockCard.name asc ";
        try {
            List<String> names = session.createQuery(hqlLookup).list();
            List<String> retval = new ArrayList<String>();
            for ( String name : names ) {
                retval.add(name);
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Returns every active product with no filter, sorted by customer description, while the
     * name-filtered lookups sort by lookup code.
     */
    public List<ProductLookupTO> getAPLookup() {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "from Product as pro where pro.isActive = true order by pro.customersDescription asc ";
        try {
            List<Product> proList = session.createQuery(hqlLookup).list();
            List<ProductLookupTO> retval = new ArrayList<ProductLookupTO>();
            for ( Product pro : proList ) {
                String s_description = pro.getSuppliersDescription();
                // For example, customer description "Soap" with supplier description "Acme" gives
                // "Soap [Acme]", and a null supplier description gives just "Soap".
                s_description = s_description == null ? "" : " [" + s_description + "]";
                retval.add( new ProductLookupTO(pro.getLookupCode(),pro.getCustomersDescription()+s_description) );
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * The category name is bound as a named parameter and must equal the stored name; a name with
     * no linked active product gives an empty list.
     */
    public List<ProductLookupTO> getCPLookup(String catName) {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        // Selecting through the link entity returns the Product objects themselves, and the order
        // is by lookup code, not by description.
        String hqlLookup = "select ppCat.product from ProductProductCategory as ppCat where ppCat.productCategory.name = :name and ppCat.product.isActive = true order by ppCat.product.lookupCode asc ";
        try {
            List<Product> products = session.createQuery(hqlLookup).setString("name", catName).list();
            List<ProductLookupTO> retval = new ArrayList<ProductLookupTO>();
            for ( Product product : products ) {
                String s_description = product.getSuppliersDescription();
                s_description = s_description == null ? "" : " [" + s_description + "]";
                retval.add( new ProductLookupTO(product.getLookupCode(),product.getCustomersDescription()+s_description) );
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Same as the category lookup, filtered by an exact brand name and sorted by lookup code.
     */
    public List<ProductLookupTO> getBPLookup(String brnName) {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "select ppBrn.product from ProductProductBrand as ppBrn where ppBrn.productBrand.name = :name and ppBrn.product.isActive = true order by ppBrn.product.lookupCode asc ";
        try {
            List<Product> products = session.createQuery(hqlLookup).setString("name", brnName).list();
            List<ProductLookupTO> retval = new ArrayList<ProductLookupTO>();
            for ( Product product : products ) {
                String s_description = product.getSuppliersDescription();
                s_description = s_description == null ? "" : " [" + s_description + "]";
                retval.add( new ProductLookupTO(product.getLookupCode(),product.getCustomersDescription()+s_description) );
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Same as the category lookup, filtered by an exact generic name.
     */
    public List<ProductLookupTO> getGPLookup(String genName) {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "select ppGen.product from ProductProductGeneric as ppGen where ppGen.productGeneric.name = :name and ppGen.product.isActive = true order by ppGen.product.lookupCode asc ";
        try {
            List<Product> products = session.createQuery(hqlLookup).setString("name", genName).list();
            List<ProductLookupTO> retval = new ArrayList<ProductLookupTO>();
            for ( Product product : products ) {
                String s_description = product.getSuppliersDescription();
                s_description = s_description == null ? "" : " [" + s_description + "]";
                retval.add( new ProductLookupTO(product.getLookupCode(),product.getCustomersDescription()+s_description) );
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Same as the category lookup, filtered by an exact catalog name.
     */
    public List<ProductLookupTO> getTPLookup(String ctgName) {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "select ppCtg.product from ProductProductCatalog as ppCtg where ppCtg.productCatalog.name = :name and ppCtg.product.isActive = true order by ppCtg.product.lookupCode asc ";
        try {
            List<Product> products = session.createQuery(hqlLookup).setString("name", ctgName).list();
            List<ProductLookupTO> retval = new ArrayList<ProductLookupTO>();
            for ( Product product : products ) {
                String s_description = product.getSuppliersDescription();
                s_description = s_description == null ? "" : " [" + s_description + "]";
                retval.add( new ProductLookupTO(product.getLookupCode(),product.getCustomersDescription()+s_description) );
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Same as the category lookup, filtered by an exact stock card name.
     */
    public List<ProductLookupTO> getSCLookup(String stkName) {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "select psCar.product from ProductStockCard as psCar where psCar.stockCard.name = :name and psCar.product.isActive = true order by psCar.product.lookupCode asc ";
        try {
            List<Product> products = session.createQuery(hqlLookup).setString("name", stkName).list();
            List<ProductLookupTO> retval = new ArrayList<ProductLookupTO>();
            for ( Product product : products ) {
                String s_description = product.getSuppliersDescription();
                s_description = s_description == null ? "" : " [" + s_description + "]";
                retval.add( new ProductLookupTO(product.getLookupCode(),product.getCustomersDescription()+s_description) );
            }
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * Unlike the lookups, this ignores isActive, so an inactive product still counts as existing.
     */
    public boolean isExistsProd(String lookupCode) {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String hqlLookup = "from Product as p where p.lookupCode = :lookupCode ";

        try {
            // uniqueResult returns null when no row matches and throws when more than one does;
            // that throw reaches the caller wrapped in a RuntimeException.
            Product p = (Product) session.createQuery(hqlLookup).setString("lookupCode",lookupCode).uniqueResult();
            if (p != null) return true;
            return false;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * The byLookup flag plays no part in the query and is only stored on each returned entry.
     */
    public List<ProductLookupTO> getProductByLookupCode(String startsWith, boolean byLookup) {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        // Only active rows are kept, and the case-insensitive collation makes the prefix match
        // ignore letter case.
        String sqlLookup = "SELECT LOOKUP_CODE, DESCRIPTION FROM PRODUCT WHERE IS_ACTIVE = TRUE AND LOOKUP_CODE LIKE ? COLLATE latin1_danish_ci ORDER BY DESCRIPTION ASC ";
        PreparedStatement pstmt = null;
        try {
            Connection conn = session.connection();
            pstmt = conn.prepareStatement(sqlLookup);
            // The prefix becomes a LIKE pattern: "AB" gives "AB%", which matches codes AB12 and
            // ab-7; an empty prefix gives "%" and matches every active product.
            pstmt.setString(1,startsWith+"%");
            ResultSet rs = pstmt.executeQuery();
            List<ProductLookupTO> retval = new ArrayList<ProductLookupTO>();
            while ( rs.next() ) {
                // The display text is DESCRIPTION alone, without the bracketed supplier
                // description that the other entry lookups add.
                ProductLookupTO productLookupTO = new ProductLookupTO(rs.getString("LOOKUP_CODE"),rs.getString("DESCRIPTION"));
                productLookupTO.setByLookup(byLookup);
                retval.add( productLookupTO );
            }
            return retval;
        }
        catch ( Exception e ) {
            throw new RuntimeException(e);
        }
        finally {
            // The statement was prepared on the session's connection, so it is closed before the
            // session is.
            close(pstmt);
            OverallPOSHB.closeSession();
        }
    }

    /**
     * The argument is used as a regular expression, not a plain substring, and it is matched under
     * a case-insensitive collation; for example "^soap" finds rows whose description starts with
     * Soap or SOAP.
     */
    public List<ProductLookupTO> getProductByDescription(String hasThis) {
        Session session = OverallPOSHB.currentSession();
        refresh(session);
        String sqlLookup = "SELECT LOOKUP_CODE, DESCRIPTION, S_DESCRIPTION FROM PRODUCT WHERE IS_ACTIVE = TRUE " +
                           "AND ( DESCRIPTION REGEXP ? COLLATE latin1_danish_ci OR S_DESCRIPTION REGEXP ? COLLATE latin1_danish_ci ) " +
                           "ORDER BY DESCRIPTION ASC ";
        PreparedStatement pstmt = null;
        try {
            Connection conn = session.connection();
            pstmt = conn.prepareStatement(sqlLookup);
            // The same pattern fills both placeholders, and a row is returned when either the
            // customer or the supplier description matches.
            pstmt.setString(1,hasThis);
            pstmt.setString(2,hasThis);
            ResultSet rs = pstmt.executeQuery();
            List<ProductLookupTO> retval = new ArrayList<ProductLookupTO>();
            while ( rs.next() ) {
                // A SQL NULL comes back from getString as null, which leaves the display text
                // without the bracketed part.
                String s_description = rs.getString("S_DESCRIPTION");
                s_description = s_description == null ? "" : " [" + s_description + "]";
                ProductLookupTO productLookupTO = new ProductLookupTO(rs.getString("LOOKUP_CODE"),rs.getString("DESCRIPTION")+s_description);
                retval.add(productLookupTO);
            }
            return retval;
        }
        catch ( Exception e ) {
            throw new RuntimeException(e);
        }
        finally {
            close(pstmt);
            OverallPOSHB.closeSession();
        }
    }

    private void close(PreparedStatement pstmt) {
        // Closing the statement also closes its result set. The lookup is already done or has
        // failed by then, so a failure to close is not thrown over it.
        try {
            // A null statement, left when the connection or prepareStatement failed before
            // assignment, is skipped.
            if (pstmt != null) pstmt.close();
        }
        catch (SQLException e) {}
    }

}
