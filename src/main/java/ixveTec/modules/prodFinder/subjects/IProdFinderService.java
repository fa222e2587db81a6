/*
 * Declares the product finder operations: name lists for categories, brands, generics, catalogs
 * and stock cards that have linked products, lookups returning code and description entries
 * filtered by one such name, by a code prefix or by a description, and an existence check by
 * lookup code.
 */
package ixveTec.modules.prodFinder.subjects;

import java.util.List;

import ixveTec.modules.prodFinder.subjects.to.ProductLookupTO;

public interface IProdFinderService {
    List<String> getCategoriesHasProducts();
    List<String> getBrandsHasProducts();
    List<String> getGenericsHasProducts();
    List<String> getCatalogsHasProducts();
    List<String> getStockCardHasProducts();
    List<ProductLookupTO> getProductByLookupCode(String startsWith, boolean byLookup);
    List<ProductLookupTO> getProductByDescription(String hasThis);
    List<ProductLookupTO> getAPLookup();
    List<ProductLookupTO> getCPLookup(String catName);
    List<ProductLookupTO> getBPLookup(String brnName);
    List<ProductLookupTO> getGPLookup(String genName);
    List<ProductLookupTO> getTPLookup(String ctgName);
    List<ProductLookupTO> getSCLookup(String stkName);
    boolean isExistsProd(String lookupCode);
}
